/*
 * Adapts a list of ClassroomItem to rows inflated from holder_classroom, and ClassroomHolder.bind
 * fills each row. The list is kept by reference, not copied, so changes the caller makes to it
 * show only after the adapter is notified.
 */
package com.bravano.vvportal.personal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import java.util.List;

import app.book.model.ClassroomItem;

/**
 * One ClassroomHolder row per classroom of the list it is built with.
 */
public class ClassroomAdapter extends RecyclerView.Adapter<ClassroomHolder> {
    private final List<ClassroomItem> data;

    public ClassroomAdapter(List<ClassroomItem> data) {
        this.data = data;
    }

    public List<ClassroomItem> getData() {
        return data;
    }

    @NonNull
    @Override
    public ClassroomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassroomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_classroom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassroomHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
