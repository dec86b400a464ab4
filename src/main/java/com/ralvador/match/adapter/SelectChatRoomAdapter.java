/*
 * Shows one tappable title per chat room in a RecyclerView and reports the chosen room to a
 * listener set by the caller. The adapter keeps the caller's list reference, and each ViewHolder
 * binds its row through data binding.
 */
package com.ralvador.match.adapter;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.match.R;
import com.ralvador.match.databinding.ItemChatRoomListBinding;
import com.ralvador.news.model.ChatRoomModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SelectChatRoomAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never asked for a row.
     */
    List<ChatRoomModel> mList;
    /**
     * Optional; while it is null, taps on a title do nothing.
     */
    onRoomSelect mOnRoomSelect;
    public SelectChatRoomAdapter(Context context,List<ChatRoomModel> list){
        this.context = context;
        this.mList = list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_room_list,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(mList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    /**
     * The field is read at click time, so a listener set after rows are bound still receives their
     * taps.
     */
    public void setOnRoomSelect(onRoomSelect onRoomSelect){
        mOnRoomSelect = onRoomSelect;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ItemChatRoomListBinding dataBinding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dataBinding = (ItemChatRoomListBinding)DataBindingUtil.bind(itemView);
        }

        /**
         * Only the title view is clickable, not the whole row. The callback gets the room's
         * chatroom_id and the position captured when this row was bound.
         */
        public void bind(final ChatRoomModel model,final int position){
            dataBinding.title.setText(model.title);
            dataBinding.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(mOnRoomSelect!=null){
                        mOnRoomSelect.onSelect(model.chatroom_id,position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public interface onRoomSelect{
        void onSelect(String roomID,int position);
    }
}
