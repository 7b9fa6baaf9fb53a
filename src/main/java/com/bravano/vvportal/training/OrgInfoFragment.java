/*
 * Shows the organisations held in BaseApplication.getOrgData in a BaseQuickAdapter list and sends
 * the chosen one's name out over EventBus. The adapter is made with the view. onViewCreated
 * fetches it back from the RecyclerView and feeds it each list the LiveData posts, for as long as
 * the view lives.
 */
package com.bravano.vvportal.training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.datasource.bean.OrgBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import app.holder.OrgNameEvent;
import cn.touchv.aV2Goa2.R;

/**
 * My organisation (tag FRAG_ORG_INFO): the user's organisations as loaded into
 * BaseApplication.getOrgData, each with its name and department; choosing one posts its name
 * (OrgNameEvent), which the personal page shows, and closes the page.
 */
public class OrgInfoFragment extends Fragment {

    public static OrgInfoFragment newInstance() {
        return new OrgInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_list, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_list);
        title.setTitle(R.string.org_title);
        // The return arrow only pops the page; no name is posted.
        title.setPTFReturnCallback(() -> getParentFragmentManager().popBackStack());
        RecyclerView list = view.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        OrgAdapter adapter = new OrgAdapter();
        adapter.setOnItemClickListener((a, v, position) -> {
            // The event goes out on the default EventBus before the page is popped.
            EventBus.getDefault().post(new OrgNameEvent(adapter.getItem(position).getOrgName()));
            getParentFragmentManager().popBackStack();
        });
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.list_items);
        // Observed with the view's lifecycle. The list already held is delivered once the view
        // starts, and later lists follow until the view is destroyed.
        BaseApplication.instance.getOrgData().observe(getViewLifecycleOwner(),
                orgs -> ((OrgAdapter) list.getAdapter()).setNewData(orgs));
    }

    /** An organisation: name and department. */
    static class OrgAdapter extends BaseQuickAdapter<OrgBean, BaseViewHolder> {

        OrgAdapter() {
            super(R.layout.holder_personal_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrgBean item) {
            helper.setText(R.id.row_title, item.getOrgName());
            // The time field of the shared row layout is left blank because organisations have no
            // time.
            helper.setText(R.id.row_time, "");
            helper.setText(R.id.row_text, item.getDepartmentStr());
        }
    }
}
