package com.baidu.duer.superapp.audio.factory.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.audio.factory.bean.BaseData;

/**
 * Row of the audio lists (play list, recommendations). The adapter binds each row through
 * bindData; rows override bind (or bindData itself).
 */
public abstract class BaseHolderView extends RecyclerView.ViewHolder {

    public BaseHolderView(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(BaseData data, int position) {
        bind(data, position);
    }

    public void bind(BaseData data, int position) {
    }
}
