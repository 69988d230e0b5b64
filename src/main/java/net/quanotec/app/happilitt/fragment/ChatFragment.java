/*
 * Placeholder with empty hooks and no view of its own, so BaseFragment never calls them.
 */
package net.quanotec.app.happilitt.fragment;

public class ChatFragment extends BaseFragment {
    @Override
    public void initView() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initListener() {

    }
}
