package com.baidu.duer.superapp.device.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are one data-bound layout: the items are diffed with the given
 * callback, each row's binding is filled by bindItem, and a tap on a row tells the item click
 * listener the row's view, item and position.
 */
abstract class SimpleDataBindingAdapter<T, B : ViewDataBinding>(
    context: Context?,
    private val layoutId: Int,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    val context: Context = requireNotNull(context)

    private var itemClickListener: ((View, T, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, T, Int) -> Unit) {
        itemClickListener = listener
    }

    abstract fun bindItem(binding: B, item: T, holder: RecyclerView.ViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutId, parent, false)
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val binding = (holder as BindingHolder<B>).binding
        val item = getItem(position)
        bindItem(binding, item, holder)
        binding.executePendingBindings()
        binding.root.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(view, getItem(current), current)
            }
        }
    }

    class BindingHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
}
