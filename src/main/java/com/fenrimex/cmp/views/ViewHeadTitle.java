/*
 * A header bar view that inflates its title layout into itself. It offers setters for the title
 * text, the right-hand image, a message indicator and the visibility of the whole bar. The left
 * and right tap areas are returned as views, so callers attach their own click listeners.
 */
package com.fenrimex.cmp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrimex.cmp.R;

public class ViewHeadTitle extends RelativeLayout {

    private RelativeLayout id_Relative;
    private LinearLayout but_leftLinear;
    private RelativeLayout but_rightLinear;
    private ImageView but_left;
    private ImageView but_right;
    private TextView text_title;
    private View view;

    /**
     * This constructor leaves every field null; the setters below depend on the attribute
     * constructor, which inflates the layout.
     */
    public ViewHeadTitle(Context context) {
        super(context);
    }

    public ViewHeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's children under this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_head_title, this,true);
        id_Relative = (RelativeLayout) findViewById(R.id.id_Relative);
        but_rightLinear = (RelativeLayout) findViewById(R.id.but_rightLinear);
        but_leftLinear = (LinearLayout) findViewById(R.id.but_leftLinear);
        but_left = (ImageView) findViewById(R.id.but_left);
        but_right = (ImageView) findViewById(R.id.but_right);
        text_title = (TextView) findViewById(R.id.text_title);
        view =  findViewById(R.id.viewShape);
    }

    public void setTitle(String title){
        text_title.setText(title);
    }

    public void setMsgShow(){
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the indicator's raw View visibility constant, which is VISIBLE, INVISIBLE or GONE.
     */
    public int getIsShow(){
       return  view.getVisibility();
    }

    public void setMsgHide(){
        view.setVisibility(View.GONE);
    }

    public void setRightImg(int id){
        but_right.setImageResource(id);
    }

    public void hideView(){
        id_Relative.setVisibility(View.GONE);
    }

    public void showView(){
        id_Relative.setVisibility(View.VISIBLE);
    }

    /**
     * Any visibility other than VISIBLE returns false, including INVISIBLE.
     */
    public boolean isShow(){
        if (id_Relative.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (id_Relative.getVisibility() == View.GONE) {
            return  false;
        }

       return false;
    }

    /**
     * Returns the left tap-area layout itself, for the caller to set a listener on.
     */
    public LinearLayout getLeftOnClickListener(){
        return but_leftLinear;
    }


    public RelativeLayout getRightOnClickListener(){
        return but_rightLinear;
    }

}
