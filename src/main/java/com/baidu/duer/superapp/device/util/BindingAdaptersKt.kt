/*
 * Data binding adapters that load an image URL into an ImageView, attach a click listener from the
 * onSingleClick attribute, and set a RecyclerView list adapter.
 */
@file:JvmName("BindingAdaptersKt")

package com.baidu.duer.superapp.device.util

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.baidu.duer.superapp.device.base.ThrottledClickListener

/**
 *@description: dataBinding绑定公共方法
 */
@BindingAdapter(value = ["imageFromUrl"], requireAll = true)
fun bindImageFromUrl(
    imageView: ImageView,
    url: String?
) {
    // A null URL leaves the view's current image untouched.
    if (url != null) {
        // Loads with the application context, so the request follows the application lifecycle
        // rather than the screen's.
        Glide.with(imageView.context.applicationContext).load(url).into(imageView)
    }
}

@BindingAdapter(value = ["onSingleClick"])
fun bindOnSingleClick(view: View, listener: ThrottledClickListener) {
    view.setOnClickListener(listener)
}

@BindingAdapter("adapter")
fun bindAdapter(recyclerView: RecyclerView, adapter: ListAdapter<*, *>?) {
    // A null adapter keeps whatever adapter the RecyclerView already has.
    if (adapter != null) {
        recyclerView.adapter = adapter
    }
}
