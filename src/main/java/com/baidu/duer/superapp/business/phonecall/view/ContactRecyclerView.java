/*
 * Shows contacts as one flat scrolling list: each contact takes a name row followed by one detail
 * row per phone number, and a blank row closes the list. The adapter keeps no index tables; it
 * maps each position back to a contact and number by walking contacts and summing 1 plus each
 * contact's number count. View types are cached per position in positionCache, and tapping a
 * detail row hands its bound NumberInfo to the OnItemClickListener.
 */
package com.baidu.duer.superapp.business.phonecall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.business.phonecall.R;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRecyclerView extends RecyclerView {

    public static final int TYPE_NAME = 0;
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_BLANK = 2;

    public List<ContactInfo> contacts;
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    /**
     * Maps position to view type; nothing here removes entries, so a position keeps the type first
     * computed for it even if contacts changes later.
     */
    public Map<Integer, Integer> positionCache;

    public ContactRecyclerView(Context context, List<ContactInfo> contactInfos) {
        super(context);

        // Keeps the caller's list itself; the adapter reads it again on every count and bind.
        contacts = contactInfos;
        positionCache = new HashMap<>();
        inflater = LayoutInflater.from(context);
        initView();
    }


    public final void initView() {
        ContactAdapter adapter = new ContactAdapter();
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ContactInfo.NumberInfo number);
    }

    public class ContactAdapter extends RecyclerView.Adapter {

        /**
         * Returns the first contact whose cumulative row count exceeds position. Example with A
         * holding 2 numbers and B 1: rows are 0 A, 1-2 A's numbers, 3 B, 4 B's number, 5 blank;
         * position 4 gives sums 3 then 5, so index 1. The blank row falls through to the last
         * index, or to -1 when contacts is empty.
         */
        public final int findContactIndex(int position) {
            int itemNumber = 0;
            for (int index = 0; index < contacts.size(); index++) {
                ContactInfo contact = contacts.get(index);
                //每个联系人children中项目总数（name + numbers.size）
                itemNumber = itemNumber + 1 + contact.getPhoneNumbersList().size();
                //如果满足第一次大于position，则联系人索引已经找到；即存在于一个联系人的范围内
                if (itemNumber > position) {
                    return index;
                }
            }

            //最后一项，即最后一个联系人的最后一项
            return contacts.size() - 1;

        }

        /**
         * Gives a 1-based running number for each phone number across all contacts, skipping name
         * rows: 1, plus the numbers of earlier contacts, plus the number index. In the example,
         * position 4 gives 1 + 2 + 0 = 3.
         */
        public final int computeRowStart(int position) {
            int rowStart = 1;
            int contactIndex = findContactIndex(position);
            for (int index = 0; index < contactIndex; index++) {
                ContactInfo contact = contacts.get(index);
                rowStart = rowStart + contact.getPhoneNumbersList().size();
            }

            return rowStart + computeNumberIndex(position);
        }

        /**
         * Returns the offset of position after its contact's name row, that is position minus the
         * contact's start row minus 1. A name row gives -1, and position 2 in the example gives 2
         * - 3 + 2 = 1. Past every contact it returns contacts.size() - 1.
         */
        public final int computeNumberIndex(int position) {
            int contactRangeItemCount = 0;
            for (int index = 0; index < contacts.size(); index++) {
                ContactInfo contact = contacts.get(index);
                contactRangeItemCount = contactRangeItemCount + 1 + contact.getPhoneNumbersList().size();
                if (contactRangeItemCount > position) {
                    //即contact.number.index = position - 本条contact之前的 所有项目算上联系人名称；
                    return position - contactRangeItemCount + contact.getPhoneNumbersList().size();
                }
            }

            return contacts.size() - 1;
        }

        /**
         * The last position is TYPE_BLANK; otherwise a position equal to a contact's start row is
         * TYPE_NAME and one inside that contact's range is TYPE_DETAIL. In the example, position 3
         * matches B's start and is a name row.
         */
        public final int computeViewType(int position) {

            if (null != positionCache.get(position)) {
                return positionCache.get(position);
            }

            int itemCount = 0;

            if (position == getItemCount() - 1) {
                positionCache.put(position, TYPE_BLANK);
                return positionCache.get(position);
            }

            for (ContactInfo contact : contacts) {
                if (position == itemCount) {
                    positionCache.put(position, TYPE_NAME);
                    return positionCache.get(position);
                }
                itemCount = itemCount + 1 + contact.getPhoneNumbersList().size();
                if (itemCount > position) {
                    positionCache.put(position, TYPE_DETAIL);
                    return positionCache.get(position);
                }
            }

            // Reached only when the loop returns nothing; the cache lookup is still null here, so
            // the result is TYPE_NAME.
            return positionCache.get(position) == null ? TYPE_NAME : positionCache.get(position);
        }


        @Override
        public int getItemViewType(int position) {
            return computeViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            if (viewType == TYPE_NAME) {
                view = inflater.inflate(R.layout.phonecall_list_item_phone_call_name, parent, false);
            } else if (viewType == TYPE_DETAIL) {
                view = inflater.inflate(R.layout.phonecall_list_item_phone_call_detail, parent, false);
            } else if (viewType == TYPE_BLANK) {
                view = inflater.inflate(R.layout.phonecall_list_item_phone_call_blank, parent, false);
            }

            return new ContactViewHolder(view, viewType);
        }

        @Override
        public int getItemCount() {
            int totalItemCount = 0;
            for (ContactInfo contact : contacts) {
                totalItemCount = totalItemCount + 1 + contact.getPhoneNumbersList().size();
            }

            //最后一个项目是空白占位
            totalItemCount = totalItemCount + 1;
            return totalItemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = computeViewType(position);
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;

            int contactIndex = findContactIndex(position);
            int numberIndex = computeNumberIndex(position);
            int rowStart = computeRowStart(position);
            // Covers an empty contact list, where findContactIndex returns -1 for the blank row.
            if (contactIndex < 0 || contactIndex >= contacts.size()) {
                return;
            }

            if (viewType == TYPE_NAME) {
                contactViewHolder.nameView.setText(contacts.get(contactIndex).getName());
            } else if (viewType == TYPE_DETAIL) {

                List<ContactInfo.NumberInfo> numbers = contacts.get(contactIndex).getPhoneNumbersList();
                // Skips binding when the number index is not inside this contact's list.
                if (numberIndex < 0 || numberIndex >= numbers.size()) {
                    return;
                }
                contactViewHolder.indexView.setText(String.valueOf(rowStart));
                contactViewHolder.numberView.setText(numbers.get(numberIndex).getPhoneNumber());
                contactViewHolder.typeView.setText(numbers.get(numberIndex).getNumberType());
                // The holder remembers the bound number so that its click handler reports the
                // number shown.
                contactViewHolder.currentInfo = numbers.get(numberIndex);
                // Draws a divider under the last number of each contact except the final contact,
                // separating contact groups; in the example, position 2 gets one and position 4
                // does not.
                if (numberIndex == numbers.size() - 1 && contactIndex != contacts.size() - 1) {
                    contactViewHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    contactViewHolder.dividerView.setVisibility(View.GONE);
                }

            }
        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView indexView;
        public TextView typeView;
        public TextView numberView;
        public View dividerView;

        public ContactInfo.NumberInfo currentInfo;

        /**
         * Only detail rows look up the number views and get a click handler; name rows set
         * nameView only, and the blank row sets nothing.
         */
        public ContactViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_NAME) {
                nameView = itemView.findViewById(R.id.tv_name);
            } else if (viewType == TYPE_DETAIL) {

                indexView = itemView.findViewById(R.id.tv_index);
                typeView = itemView.findViewById(R.id.tv_type);
                numberView = itemView.findViewById(R.id.tv_number);
                dividerView = itemView.findViewById(R.id.view_divider);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemClick(currentInfo);
                    }
                });
            }
        }

        /**
         * Skips the callback when no listener is set or when the holder has not yet been bound to
         * a number.
         */
        public final void notifyItemClick(ContactInfo.NumberInfo item) {
            if (null != onItemClickListener && null != item) {
                onItemClickListener.onItemClick(item);
            }
        }
    }
}
