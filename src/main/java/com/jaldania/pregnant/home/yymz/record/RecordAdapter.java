/*
 * Binds RecordVO entries to list rows that show gestation week and day, weight gain against the
 * standard gain, and a weight assessment badge, with buttons that open the food exchange data or
 * the recipes for that week and day. A delete icon, shown only while a record's check flag is set,
 * asks for confirmation and passes week, day and position to the activity given by setActivity.
 * The adapter's list is shared with callers through getList and setRecordInfo, and every mutator
 * redraws the rows.
 */
package com.jaldania.pregnant.home.yymz.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.RecordVO;
import com.jaldania.pregnant.home.yymz.activity.CookBookActivity;
import com.jaldania.pregnant.home.yymz.activity.DietDataActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * getList hands out this same object, so a caller that edits it changes the rows once
	 * notifyDataSetChanged runs.
	 */
	private List<RecordVO> recordListVO;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView call; it refers to the holder of the row being bound only for the
	 * duration of that call.
	 */
	private ContentViewHolder holder;
	/**
	 * Stays null until setActivity is called; the delete confirmation calls deleteItem on it.
	 */
	private Nutrition_Record_Activity activity;

	public RecordAdapter(Context context){
		this.mContext = context;
		this.recordListVO = new ArrayList<RecordVO>();
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		int goodCount = recordListVO.size();
		return goodCount;
	}

	@Override
	public Object getItem(int position) {
		return recordListVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressWarnings({ "deprecation" })
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once; the holder is then kept in
		// the view's tag so recycled rows skip the lookups.
		if(v==null){
			holder = new ContentViewHolder();
			v = inflater.inflate(R.layout.layout_listview_record_main, parent, false);
			
			holder.mday = (TextView) v.findViewById(R.id.record_day);
			holder.mweek = (TextView) v.findViewById(R.id.record_week);
			holder.mincreaseWeight = (TextView) v.findViewById(R.id.increase_weight);
			holder.mstandardIncreaseWeight = (TextView) v.findViewById(R.id.standard_increase_weight);
			holder.mpass = (TextView) v.findViewById(R.id.pass);
			holder.moverLight = (TextView) v.findViewById(R.id.overLight);
			holder.moverWeight = (TextView) v.findViewById(R.id.overWeight);
			holder.massessResult = (RelativeLayout) v.findViewById(R.id.assess_result);
			holder.mcheckFoodExchanged = (Button) v.findViewById(R.id.checkFoodExchanged);
			holder.mcheckrecipes = (Button) v.findViewById(R.id.checkrecipes);
			
			holder.deleteIv = (ImageView) v.findViewById(R.id.delete_iv);
			v.setTag(holder);
		}else {
			holder = (ContentViewHolder) v.getTag();
		}
		// Day, week, weight gain and standard gain must all be non-null, because toString is
		// called on each.
		holder.mday.setText(recordListVO.get(position).getGestationDay().toString());
		holder.mweek.setText(recordListVO.get(position).getGestationWeek().toString());
		holder.mincreaseWeight.setText(recordListVO.get(position).getWeightAdd().toString());
		holder.mstandardIncreaseWeight.setText(recordListVO.get(position).getStdWeightAdd().toString());
		
		// The check flag is set by the activity's edit mode; it must be non-null, because it is
		// unboxed here.
		if(recordListVO.get(position).getCheck()){
			holder.deleteIv.setVisibility(View.VISIBLE);
		}else{
			holder.deleteIv.setVisibility(View.GONE);
		}
		
		recordListVO.get(position).getWeightAssessment();
				
		// A null assessment hides all three badges; a kind other than the three below leaves them
		// as this view last showed them.
		if(recordListVO.get(position).getWeightAssessment() != null){
			if(recordListVO.get(position).getWeightAssessment() == Enums.ClinicKind.合格){
				holder.mpass.setVisibility(View.VISIBLE);
				holder.moverLight.setVisibility(View.GONE);
				holder.moverWeight.setVisibility(View.GONE);
			}else if(recordListVO.get(position).getWeightAssessment() == Enums.ClinicKind.偏轻){
				holder.mpass.setVisibility(View.GONE);
				holder.moverLight.setVisibility(View.VISIBLE);
				holder.moverWeight.setVisibility(View.GONE);
			}else if(recordListVO.get(position).getWeightAssessment() == Enums.ClinicKind.偏重){
				holder.mpass.setVisibility(View.GONE);
				holder.moverLight.setVisibility(View.GONE);
				holder.moverWeight.setVisibility(View.VISIBLE);
			}
		}else{
			holder.mpass.setVisibility(View.GONE);
			holder.moverLight.setVisibility(View.GONE);
			holder.moverWeight.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, so a recycled row always acts on its current
		// position.
		holder.deleteIv.setOnClickListener(new android.view.View.OnClickListener() {			
			public void onClick(View v) {
				final NormalDialog dialog = DialogUtil.setDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new TextView(mContext), false, true, new EditText(mContext));
				// These window settings keep the soft keyboard hidden while the confirmation is
				// open.
				dialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.setCanceledOnTouchOutside(false);
				dialog.btnNum(2);
				// The first button deletes; the second only closes the dialog.
				dialog.btnText("删除", "取消");
				dialog.setOnBtnClickL(new OnBtnClickL() {		
					@Override	
					public void onBtnClick() {
						Log.v("success","第"+String.valueOf(position));
						// Week and day identify the record for the server, while position is used
						// to drop the row locally once the delete succeeds.
						Integer week = recordListVO.get(position).getGestationWeek();
						Integer day = recordListVO.get(position).getGestationDay();
						activity.deleteItem(week,day,position);
						dialog.dismiss();	
					}
					
				}, new OnBtnClickL() {
					
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}

				});
			}
		});
		
		holder.mcheckFoodExchanged.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DietDataActivity.class);
				Bundle bundle=new Bundle();
				// The diet screen gets state 1 plus the record's week and day; putInt unboxes
				// both, so neither may be null.
				bundle.putInt("state",1);
				bundle.putInt("week", recordListVO.get(position).getGestationWeek());
				bundle.putInt("day", recordListVO.get(position).getGestationDay());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		//查看食谱
		holder.mcheckrecipes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CookBookActivity.class);
				// The recipe screen gets the same state, day and week, put directly on the intent
				// as extras.
				intent.putExtra("state", 1);
				intent.putExtra("day", recordListVO.get(position).getGestationDay());
				intent.putExtra("week", recordListVO.get(position).getGestationWeek());
				mContext.startActivity(intent);
			}
		});
		
		return v;
	}
	
	public void removeItem(Object obj) {
		// Removes the first element equal to obj, if there is one, then redraws.
		recordListVO.remove(obj);
		notifyDataSetChanged();
	}
	
	public List<RecordVO> getList(){
		return recordListVO;
	}
	
	public void setRecordInfo(List<RecordVO> recordListVOs) {
		// The given list itself is kept, not copied, so it must not be null, and later edits to it
		// show up in the rows.
		this.recordListVO = recordListVOs;
		notifyDataSetChanged();
	}

	public void addallRecordInfo(List<RecordVO> beans){
		// A null batch is treated as empty, so only a redraw happens.
		if(beans == null){
			beans = new ArrayList<RecordVO>();
		}
		recordListVO.addAll(beans);
		notifyDataSetChanged();
	}
	
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	public static class ContentViewHolder {
		TextView mday,mweek,mincreaseWeight,mstandardIncreaseWeight;
		TextView mpass,moverLight,moverWeight;
		RelativeLayout massessResult;
		Button mcheckFoodExchanged,mcheckrecipes;
		ImageView deleteIv;
		
	}

	public void setActivity(Nutrition_Record_Activity nutrition_Record_Activity) {
		this.activity = nutrition_Record_Activity;
	}

}
