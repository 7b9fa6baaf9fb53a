/*
 * The constructor finds the row's views once; bind fills them from a UserGradeTrainingBean, and
 * the Book handed to the Listener is built from that same bean only when the row is clicked.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import app.book.model.Book;
import image.ImageLoader;

/**
 * A row of the learning list: the cover, name and grade of a training's book; a click opens the
 * book through the listener.
 */
public class BookItemHolder extends RecyclerView.ViewHolder {

    /**
     * Receives a new Book, built at the moment of each tap.
     */
    public interface Listener {
        void onBookClick(Book book);
    }

    private final ImageView ivCover;
    private final TextView tvName;
    private final TextView tvGrade;
    private final Listener listener;

    public BookItemHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        ivCover = itemView.findViewById(R.id.iv_training_item_cover);
        tvName = itemView.findViewById(R.id.tv_training_item_name);
        tvGrade = itemView.findViewById(R.id.tv_training_item_grade);
    }

    /**
     * gradeName is shown under the name; null hides that line.
     */
    public void bind(UserGradeTrainingBean training, String gradeName) {
        tvName.setText(training.getTrainingName());
        // The shown cover comes from getRealCoverUrl, while the Book passed on carries
        // getBookCoverUrl.
        ImageLoader.load(ivCover, ivCover, training.getRealCoverUrl());
        // Visibility and text are both set on every bind, so a recycled row never keeps the grade
        // of its earlier item.
        tvGrade.setVisibility(gradeName == null ? View.GONE : View.VISIBLE);
        tvGrade.setText(gradeName);
        // toBook reads the training captured by this bind at click time, so the Book has the
        // bean's field values as they are when tapped.
        itemView.setOnClickListener(v -> listener.onBookClick(toBook(training)));
    }

    /** The training's book, as the reader opens it. */
    private static Book toBook(UserGradeTrainingBean training) {
        Book book = new Book();
        book.id = training.getBookId();
        book.identifier = training.getBookIdentifier();
        book.companyId = training.getCompanyId();
        book.companyIdentifier = training.getCompanyIdentifier();
        // The Book's name is the training's name.
        book.name = training.getTrainingName();
        book.cover = training.getBookCoverUrl();
        book.bookType = training.getBookType();
        return book;
    }
}
