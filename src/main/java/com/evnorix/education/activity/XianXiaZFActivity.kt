/*
 * Declares an activity with no behaviour beyond what BaseActivity provides.
 */
package com.evnorix.education.activity

import com.evnorix.base.BaseActivity

class XianXiaZFActivity : BaseActivity()
