/*
 * Builds a list page of the classes the user teaches. The page's return button pops it off the
 * parent fragment manager's back stack. It then makes one request and fills an adapter that starts
 * empty once the answer arrives. The request's pair result is parsed into TeachClassBean objects.
 * A null parse leaves the list empty, and every error, whether thrown or reported, only goes to
 * Logger.d.
 */
package com.bravano.vvportal.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.training.datasource.TeachClassBean;

import java.util.ArrayList;
import java.util.List;

import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import cn.touchv.aV2Goa2.R;

/**
 * My classes (tag FRAG_MY_CLASS): the classes the user teaches, from ApiClient.fetchTeachClassList
 * (ResponseParser.parseTeachClasses), of the current classroom if one is chosen, shown by
 * MyClassAdapter with each class's name and time.
 */
public class MyClassFragment extends Fragment {

    public static MyClassFragment newInstance() {
        return new MyClassFragment();
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_personal_list layout holds both the titled header and the
        // RecyclerView; attachToRoot is false because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_personal_list, container, false);
        PopupFragmentTitle title = view.findViewById(R.id.pft_list);
        title.setTitle(R.string.my_class_title);
        title.setPTFReturnCallback(() -> getParentFragmentManager().popBackStack());
        RecyclerView list = view.findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The list gets an adapter with an empty list at once, so it can lay out before any data
        // exists; rows appear only when setNewData replaces that list.
        MyClassAdapter adapter = new MyClassAdapter(new ArrayList<>());
        list.setAdapter(adapter);
        try {
            // The subscription result is not kept, which is what the CheckResult suppression
            // covers. The catch only sees exceptions thrown while building or subscribing to the
            // request; errors delivered later go to the Logger::d handler.
            ApiClient.fetchTeachClassList("")
                    .subscribe(pair -> {
                        List<TeachClassBean> classes = ResponseParser.parseTeachClasses(pair);
                        // A null parse result means nothing to show, so the empty list stays as it
                        // was.
                        if (classes != null) {
                            // Posting to the view runs the adapter change on the UI thread,
                            // whatever thread delivers the response.
                            view.post(() -> adapter.setNewData(classes));
                        }
                    }, Logger::d);
        } catch (Exception e) {
            Logger.d(e);
        }
        return view;
    }
}
