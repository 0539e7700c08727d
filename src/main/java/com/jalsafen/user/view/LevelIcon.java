/*
 * Shows a level number over an image, inflated from the view_level_icon layout into this
 * RelativeLayout. Every constructor inflates the children first. The constructors that take
 * attributes then read the level attribute, default 1, and pass it to setLevel, which needs the
 * number TextView to exist already. onMeasure makes the view square when one dimension is only
 * bounded. It then scales the icon, its padding, the number's negative margins and the text size
 * from the final width, and measures itself at that exact size.
 */
package com.jalsafen.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.util.DensityUtil;

public class LevelIcon extends RelativeLayout {
    private Context context;
    /**
     * Stays 1 when neither the attribute nor a setter gives a level.
     */
    private int level = 1;
    private ImageView view_level_icon;
    private TextView view_level_number;

    /**
     * With no attributes, setLevel is never called here, and the number text is first set from the
     * level field during onMeasure.
     */
    public LevelIcon(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LevelIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAttr(attrs);
    }

    public LevelIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAttr(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LevelIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
        initAttr(attrs);
    }

    void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_level_icon, this);
        view_level_icon = (ImageView) findViewById(R.id.view_level_icon);
        view_level_number = (TextView) findViewById(R.id.view_level_number);
    }

    void initAttr(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LevelIcon);
        // This local shadows the field; setLevel stores it into the field and the text.
        int level = a.getInt(R.styleable.LevelIcon_level, 1);
        setLevel(level);
        // The TypedArray is recycled only after reading and is not touched afterwards.
        a.recycle();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        view_level_number.setText(String.valueOf(level));
    }

    /**
     * Text that is not an integer is logged and ignored, leaving the earlier level and text in
     * place.
     */
    public void setLevel(String level) {
        try {
            setLevel(Integer.parseInt(level));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both sizes are only upper bounds, the view takes a fixed 15dp square, converted to
        // pixels by DensityUtil.
        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            widthSize = DensityUtil.dip2px(context, 15);
            heightSize = DensityUtil.dip2px(context, 15);
        } else if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            heightSize = widthSize;
        } else if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            widthSize = heightSize;
        }
        // Child params are changed before super.onMeasure so the children are measured with the
        // new sizes in this same pass.
        LayoutParams levelIconLayoutParams = (LayoutParams) view_level_icon.getLayoutParams();
        // For a 100 by 100 px view, the icon is 50 wide and 60 high (50 + 10) with 10 px right and
        // bottom padding. The number is pushed 10 px past the right and bottom edges.
        levelIconLayoutParams.width = Math.round(widthSize*0.5f);
        levelIconLayoutParams.height = Math.round(heightSize*0.5f+widthSize*0.1f);
        view_level_icon.setPadding(0, 0, Math.round(widthSize*0.1f), Math.round(heightSize*0.1f));
        LayoutParams levelNumberLayoutParams = (LayoutParams) view_level_number.getLayoutParams();
        levelNumberLayoutParams.rightMargin = -Math.round(widthSize*0.1f);
        levelNumberLayoutParams.bottomMargin = -Math.round(widthSize*0.1f);
        // The text is reset on every measure pass, so it follows the level field.
        view_level_number.setText(getLevel() + "");
        // The text size is 40% of the width in pixels, converted to dp and passed to setTextSize,
        // which reads it as scaled pixels; 100 px gives 40 px before conversion.
        view_level_number.setTextSize(DensityUtil.px2dip(context, widthSize*0.4f));
        // Both sizes are passed as EXACTLY, so the RelativeLayout lays out its children in the
        // computed box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
