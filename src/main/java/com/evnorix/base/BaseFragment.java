package com.evnorix.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evnorix.education.LoginActivity;
import com.evnorix.utils.SPutils;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * Base of the app's fragments: shared list state (adapter, page number, load-more guard), an
 * init_title hook the subclasses fill in, and the login check used before member-only screens.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    public SlimAdapter mAdapter;
    public int pageNum = 1; // 当前页。
    public boolean isLoadingMore;

    public void init_title() {
    }

    /**
     * The fragment's view; throws if it has none yet (or any more).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * When not logged in, this also opens LoginActivity before returning false.
     */
    public boolean isLogin() {
        if (!SPutils.isLogin(getActivity())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }
}
