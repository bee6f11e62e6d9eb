/*
 * Lists messages with a formatted time and content, and in edit mode adds a radio button per row
 * for selecting messages. The selection lives in states, a map from the row position written as a
 * string to a checked flag, so each operation that moves rows must rewrite its keys. setMessage
 * clears the map, head insertion and single removal shift it through shiftStates, and tail appends
 * leave it as it is. getChecked and getUnChecked turn the map back into messages by looking up
 * each key in messageList.
 */
package com.jaldania.pregnant.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<MessageBean> messageList;
	private boolean editFlg = false;//编辑状态
	/**
	 * Keys are positions as decimal strings. A missing key counts as unchecked, so getChecked(int)
	 * and getView treat null and false alike.
	 */
	HashMap<String,Boolean> states=new HashMap<String,Boolean>();

	public MyMessageAdapter(Context mContext) {
		this.mContext = mContext;
		this.messageList=new ArrayList<>();
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 供外界设置数据
	 * @param messageList
	 */
	public void setMessage(List<MessageBean> messageList){
		this.messageList=messageList;
		// Old positions refer to the replaced list, so the whole selection is dropped.
		states.clear();
		notifyDataSetChanged();
	}

	/**
	 * 供外界添加数据
	 * @param messageList
	 */
	public void addMessage(List<MessageBean> messageList){
		if (this.messageList == null){
			this.messageList = new ArrayList<MessageBean>();
		}
		this.messageList.addAll(messageList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public MessageBean getItem(int position) {
		return messageList.get(position);
	}

	public MessageBean getFirstItem() {
		return messageList.get(0);
	}

	public MessageBean getLastItem() {
		return messageList.get(getCount() - 1);
	}

	public List<MessageBean> getItems() {
		return messageList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 修改是否编辑状态
	 * @param editFlg
     */
	public void setEditFlg(boolean editFlg){
		this.editFlg = editFlg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row from item_my_message, so nothing carries over from an
		// earlier binding.
		convertView = inflater.inflate(R.layout.item_my_message, parent, false);
		RadioButton iv_del = (RadioButton)convertView.findViewById(R.id.rb_select);
		TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		MessageBean bean = getItem(position);
		String time = StringUtils.convertDateToStringUTC(bean.getTime(), "MM-dd HH:mm");
		tv_time.setText(time);
		tv_content.setText(bean.getMessageContent());
		if (editFlg){
			iv_del.setVisibility(View.VISIBLE);
			boolean res ;
			// A position not yet in the map is written as false, which also gives getUnChecked an
			// entry for each row drawn in edit mode.
			if (states.get(String.valueOf(position)) == null || !states.get(String.valueOf(position))) {
				res = false;
				states.put(String.valueOf(position), false);
			} else
				res = true;//已选中则设置为true
			iv_del.setChecked(res);
		}else{
			iv_del.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 删除一条信息
	 * @param position
	 */
	public void removeRecordInfo(int position) {
		if (messageList != null && messageList.size() != 0) {
			messageList.remove(position);
			// Removing a row shifts the later keys down by one, and the removed key itself is
			// dropped. With keys 1, 2 and 3 and position 2 removed, the result is 1 and 2, where
			// the new 2 holds the old 3's flag.
			shiftStates(position, -1);
		}
	}

	/**
	 * Moves selection keys at or after from by delta; a key moved before from is dropped.
	 */
	private void shiftStates(int from, int delta) {
		// Building a new map keeps moved keys from overwriting entries that have not been read
		// yet. With from 0 and delta 3, keys 0 and 1 become 3 and 4.
		HashMap<String,Boolean> shifted = new HashMap<String,Boolean>();
		for (String key : states.keySet()) {
			int index = Integer.valueOf(key);
			if (index < from) {
				shifted.put(key, states.get(key));
			} else if (index + delta >= from) {
				shifted.put(String.valueOf(index + delta), states.get(key));
			}
		}
		states = shifted;
	}

	/**
	 * 在头部添加
	 * @param moreResInfo
	 */
	public void insertAllRecordInfo(List<MessageBean> moreResInfo) {
		if (this.messageList == null) {
			this.messageList = new ArrayList<>();
		}
		this.messageList.addAll(0, moreResInfo);
		// Every existing row moves down by the number of rows inserted, so its selection moves
		// with it.
		shiftStates(0, moreResInfo.size());
		notifyDataSetChanged();
	}

	/**
	 * 在尾部添加
	 * @param moreResInfo
	 */
	public void addAllRecordInfo(List<MessageBean> moreResInfo) {
		if (this.messageList == null) {
			this.messageList = new ArrayList<>();
		}
		this.messageList.addAll(moreResInfo);
		notifyDataSetChanged();
	}

	public void setChecked(int position){
		states.put(String.valueOf(position), true);
		this.notifyDataSetChanged();
	}
	public void setUnChecked(int position){
		states.put(String.valueOf(position), false);
		this.notifyDataSetChanged();
	}
	public boolean getChecked(int position){
		return states.get(String.valueOf(position)) != null && states.get(String.valueOf(position));
	}
	public void setAllChecked(){
		int count = getCount();
		for(int i = 0; i <= count - 1; i++){
			states.put(String.valueOf(i), true);
		}
		this.notifyDataSetChanged();
	}
	public void setAllUnChecked(){
		int count = getCount();
		for(int i = 0; i <= count - 1; i++){
			states.put(String.valueOf(i), false);
		}
		this.notifyDataSetChanged();
	}
	public java.util.List<MessageBean> getChecked(){
		List<MessageBean> result = new ArrayList<>();
		if (messageList != null){
			for(String key : states.keySet()){
				// The result follows the map's key iteration order, not the list order.
				if (states.get(key) != null && states.get(key))
					result.add(messageList.get(Integer.valueOf(key)));
			}
		}
		return result;
	}
	public java.util.List<MessageBean> getUnChecked(){
		List<MessageBean> result = new ArrayList<>();
		if (messageList != null){
			for(String key : states.keySet()){
				// Only positions that have a key in states count, so an unchecked row with no
				// entry there is not returned.
				if (states.get(key) == null || !states.get(key))
					result.add(messageList.get(Integer.valueOf(key)));
			}
		}
		return result;
	}
}
