/*
 * Lists the course's menu nodes from the detail that the parent page already holds, and hands each
 * tap back to that page through onMenuClick; it loads nothing itself.
 */
package com.bravano.vvportal.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.book.model.BookDetail;
import app.course.CourseMenu;

/**
 * The course detail's catalogue page: the course's units and lessons in CourseMenuUnitAdapterMuke.
 * A tapped lesson goes to the detail page, which opens it or refuses it.
 */
public class CourseMenuFragment extends Fragment {
    private CourseMenuUnitAdapterMuke adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The fragment must be a child of CourseDetailFragment, added through that fragment's
        // child manager; under any other host this cast or the next line fails.
        CourseDetailFragment page = (CourseDetailFragment) getParentFragment();
        BookDetail detail = page.getBookDetail();
        // With no course or no menus the list is simply empty.
        ArrayList<CourseMenu> menus = detail.course != null && detail.course.allMenus != null
                ? detail.course.allMenus : new ArrayList<>();
        adapter = new CourseMenuUnitAdapterMuke(menus, detail.book, null);
        // The tap reads the same list the adapter shows, so position maps straight to its node.
        adapter.setOnItemClickListener((a, v, position) -> page.onMenuClick(menus.get(position)));
        list.setAdapter(adapter);
        return list;
    }
}
