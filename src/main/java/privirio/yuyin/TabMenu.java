/*
 * A popup menu that shows a grid of icon-plus-label cells over a transparent background. The
 * caller passes the click listener, the column count and the background resource to the
 * constructor, then supplies a MenuBodyAdapter through SetBodyAdapter. The adapter pairs texts[i]
 * with resID[i], so menu_option and menu_image must stay in the same order. SetBodySelect
 * highlights one cell and clears the rest.
 */
package privirio.yuyin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TabMenu extends PopupWindow {
	private LinearLayout mLayout;
	private GridView gvBody;
	
	public static String[] menu_option =
																	{  "收藏商家",		//TabMenu.menu_option[0]
																		"发布折扣",		//TabMenu.menu_option[1]
																		"用户反馈",		//TabMenu.menu_option[2]
																		"软件说明",		//TabMenu.menu_option[3]
																		"关于",			//TabMenu.menu_option[4]
																		"360安全卫士"    //TabMenu.menu_option[5]
																	};
		/**
		 * Indexes match menu_option; the adapter counts texts, so this array must be at least as
		 * long.
		 */
		public static int[] menu_image =
                                                                    {  R.drawable.menu_collection_businessman,
                                                                        R.drawable.menu_release_discount,
                                                                       R.drawable.menu_user_feedback,
																		R.drawable.menu_help,
																		R.drawable.menu_about,
																		R.drawable.menu_360
																    };
	public TabMenu(Context context,AdapterView.OnItemClickListener bodyClick,int NumColumns ,int background)
	{
		super(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// A transparent drawable is set so that the popup has a background at all.
		ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw); 
        
		gvBody = new GridView(context);
		gvBody.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Immediately replaced by the background resource on the next step.
		mLayout.setBackgroundDrawable(this.getBackground());

		mLayout.setBackgroundResource(background);
		gvBody.setSelector(new ColorDrawable(0));
		gvBody.setNumColumns(NumColumns);
		gvBody.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gvBody.setVerticalSpacing(10);
		gvBody.setPadding(0, 0, 0, 15);
		gvBody.setGravity(Gravity.CENTER);
		gvBody.setOnItemClickListener(bodyClick);
		mLayout.addView(gvBody);
		setContentView(mLayout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		// Focusable lets the popup take touches and the back key instead of the window beneath it.
		setFocusable(true); 				   			
	}
	
	/**
	 * getChildAt covers only the cells currently laid out, so index must be below getChildCount or
	 * the cast throws on null. Each child must be the LinearLayout that makeMenyBody builds.
	 */
	public void SetBodySelect(int index,int colorSelBody) {
		int count = gvBody.getChildCount();
		for (int i =0;i<count;i++)
		{
			if (i!=index)
			((LinearLayout) gvBody.getChildAt(i)).setBackgroundColor(0);
		}
		((LinearLayout) gvBody.getChildAt(index)).setBackgroundColor(colorSelBody);
	}

	public void SetBodyAdapter(MenuBodyAdapter bodyAdapter) {
		gvBody.setAdapter(bodyAdapter);
	}
    
	//****************菜单项适配器**************//
	public static class MenuBodyAdapter extends BaseAdapter
	{

		private Context mContext;
		private String[] texts;
		private int[] resID;
		private int fontSize;		
		private int fontColor;	

		public MenuBodyAdapter(Context context, String[] texts,int[] resID) 
		{
			mContext = context;
			fontColor = 0xff000000;
			this.texts = texts;
			fontSize = 13;
			this.resID = resID;
		}

		@Override 
		public int getCount() {
			// The item count comes from texts alone; a shorter resID array throws when a later
			// cell is built.
			return texts.length;
		}

		@Override
		public Object getItem(int position) {
			// Builds a new view rather than returning stored data.
			return MenuBodyAdapter.this.makeMenyBody(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Stacks the icon above a bold, centred label of 13 units in opaque black.
		 */
		private LinearLayout makeMenyBody(int nPos)
		{
			
			LinearLayout result = new LinearLayout(mContext);
			result.setOrientation(LinearLayout.VERTICAL);
			result.setGravity(Gravity.CENTER);
            result.setPadding(0, 5, 0, 0);
			
			TextView text = new TextView(mContext);
			text.setText(texts[nPos]);
			text.setTextSize(fontSize);
			text.setTextColor(fontColor);
			text.setGravity(Gravity.CENTER);
			TextPaint   tp   =   text.getPaint(); 
			tp.setFakeBoldText(true);	

			
			ImageView img = new ImageView(mContext);
		    img.setBackgroundResource(resID[nPos]);
			result.addView(img,new LinearLayout.LayoutParams( 
										   (ViewGroup.MarginLayoutParams)new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT, 
				 LinearLayout.LayoutParams.WRAP_CONTENT)));
			result.addView(text);
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every scroll or relayout inflates new cells.
			return MenuBodyAdapter.this.makeMenyBody(position);
		}		
	};
}
