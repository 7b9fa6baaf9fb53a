/*
 * RecyclerView adapter for a screen-projection list, whose rows show a name and a status along
 * with a try-again link, error text and an error image. It listens on EventBus for a
 * DisconnectEvent, redraws the list and then unregisters itself.
 */
package com.bravano.vvportal.screeprojection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;
import event.DisconnectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class ScreenProjectionAdapter extends RecyclerView.Adapter<ScreenProjectionAdapter.ScreenProjectionHolder> {

    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(final ScreenProjectionHolder holder, int position) {

    }


    private void retry(){

    }

    @Override
    public ScreenProjectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_screeprojection_data, parent, false);
        ScreenProjectionHolder holder = new ScreenProjectionHolder(view);
        return holder;
    }

    /**
     * Runs on the main thread, as notifyDataSetChanged requires. Because it unregisters after one
     * event, it handles only the first disconnect after each registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Disconnectevent(DisconnectEvent event){
        refresh();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebinds every visible row.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Inner class, so the try-again listener can reach the adapter through
     * ScreenProjectionAdapter.this.
     */
    class ScreenProjectionHolder extends RecyclerView.ViewHolder {

        TextView tryAgainText;
        TextView errorText;
        ImageView errorImage;

        private ScreenProjectionHolder(View itemView) {
            super(itemView);

            TextView name = itemView.findViewById(R.id.tv_screeprojection_name);
            TextView statue = itemView.findViewById(R.id.tv_screeprojection_statue);
            ConstraintLayout itemView_ = itemView.findViewById(R.id.item_screeprojection_view);
            tryAgainText = itemView.findViewById(R.id.tv_screeprojection_tryagain);
            errorText = itemView.findViewById(R.id.tv_screeprojection_error);
            errorImage = itemView.findViewById(R.id.item_screeprojection_image_error);
            // Tapping try-again calls the adapter's retry.
            this.tryAgainText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenProjectionAdapter.this.retry();
                }
            });
            // All three error views start hidden when the row is created.
            this.tryAgainText.setVisibility(View.GONE);
            this.errorText.setVisibility(View.GONE);
            this.errorImage.setVisibility(View.GONE);
        }
    }

}
