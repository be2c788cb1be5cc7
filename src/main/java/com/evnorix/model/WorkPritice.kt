package com.evnorix.model

/**
 * A work-experience entry that a RefreshMessageEvent can carry; no field of it is read yet.
 */
class WorkPritice
