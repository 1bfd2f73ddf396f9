/*
 * Builds SpannableStringBuilder text that adds an image, a colour or tap targets to forum strings
 * for TextViews. The image helpers create an "img " placeholder, cover its first three characters
 * with an image span, and append the caller's content after the space. buildFriendMessage wraps a
 * message with a leading tag image and a trailing "查看详情" link, and each tap span starts an
 * activity from the application context. Two nested span classes supply a vertically centred
 * resource image and a blue, non-underlined clickable base. Two lazily created static image spans
 * are shared by every friend message.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.ui.emoji.EmojiTextHelper;
import com.talrotor.forum.wedgit.span.CenterAlignImageSpan;

public class SpanHelper {

    public static SpannableStringBuilder prependResImage(SpannableStringBuilder content, @DrawableRes int res, boolean isEmoji) {
        Context context = MyApplication.getInstance().getApplicationContext();
        // The image replaces characters 0 to 3 ("img"), and the space at index 3 stays as a gap
        // before the appended content. For example, content "abc" gives "img abc", drawn as image,
        // space, abc.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("img ");
        if (isEmoji) {
            // Emoji images keep their intrinsic size and sit on the text baseline. Other resources
            // go through CenteredImageSpan, which centres them in the line.
            Drawable drawable = ContextCompat.getDrawable(context, res);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableStringBuilder.setSpan(new EmojiTextHelper.EmojiImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, res);
            spannableStringBuilder.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(content);
        return spannableStringBuilder;
    }

    public static void setTextWithLeadingImage(TextView textView, SpannableStringBuilder content, @DrawableRes int res) {
        Context context = MyApplication.getInstance().getApplicationContext();
        // Uses the same placeholder layout as the non-emoji branch of prependResImage, but sets
        // the result directly on textView instead of returning it.
        CenteredImageSpan imageSpan = new CenteredImageSpan(context, res);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("img ");
        spannableStringBuilder.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(content);
        textView.setText(spannableStringBuilder);
    }

    public static SpannableStringBuilder buildFriendMessage(String text, int targetId, int type) {
        // For text "hi" the result is "1 hi 查看详情", length 9. Index 0 becomes the tag image, and
        // indices 5 to 9, the four-character link, get the profile tap span.
        String content = "1 " + text + " 查看详情";
        Context context = MyApplication.getInstance().getApplicationContext();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Created once and kept in a static field, so every later message reuses the same span
        // object and drawable.
        if (friendTagSpan == null) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_friend_tag);
            if (drawable != null) {
                // The bounds start at 20 rather than 0, which offsets the image 20 pixels within
                // its own coordinates.
                drawable.setBounds(20, 0, 20 + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            friendTagSpan = new CenterAlignImageSpan(drawable);
        }
        spannableStringBuilder.setSpan(friendTagSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the tag image opens PaiFriendActivity.
        spannableStringBuilder.setSpan(new ColorClickableSpan(MyApplication.getInstance().getApplicationContext()) {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context, not from an Activity. Any failure is printed and
                    // swallowed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (videoDetailSpan == null) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_pai_detail_video_ad_detail);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            videoDetailSpan = new CenterAlignImageSpan(drawable);
        }
        // Only type 1 draws the cached video-detail image over the link text. For other types the
        // four characters stay as text, coloured by ColorClickableSpan.
        if (type == 1) {
            spannableStringBuilder.setSpan(videoDetailSpan, content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.setSpan(new ColorClickableSpan(MyApplication.getInstance().getApplicationContext()) {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid extra is sent as a String, not an int, so the receiving side has to
                    // read it with getStringExtra.
                    intent.putExtra("uid", String.valueOf(targetId));
                    intent.putExtra("enter_type", "enter_jiayou");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder prependDrawable(SpannableStringBuilder content, Drawable drawable) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("img ");
        // Changes the caller's drawable: its right bound becomes the intrinsic width plus dip2px
        // of 5, and its height stays the intrinsic height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + DensityUtil.dip2px(MyApplication.getInstance().getApplicationContext(), 5.0F), drawable.getIntrinsicHeight());
        spannableStringBuilder.setSpan(new EmojiTextHelper.EmojiImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(content);
        return spannableStringBuilder;
    }

    public static SpannableString colorText(String text, int start, int end, @ColorInt int colorText) {
        SpannableString spannableString = new SpannableString(text);
        // start and end must lie within text with start no greater than end, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(colorText), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Used only by buildFriendMessage; once built, these spans are reused for every message for
     * the rest of the process.
     */
    private static CenterAlignImageSpan videoDetailSpan;
    private static CenterAlignImageSpan friendTagSpan;

    static class CenteredImageSpan extends ImageSpan {
        private Context context;

        public CenteredImageSpan(Context context, final int resourceId){
            super(context, resourceId);
            // The context is kept for the 1dp upward nudge in draw.
            this.context = context;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // When metrics are requested, ascent and descent are set so the line is as tall as the
            // drawable, with the drawable's middle a quarter of the font height above the
            // baseline. Example: a 40px drawable with font top -30 and bottom 8 gives fontHeight
            // 38, top 11 and bottom 29, so ascent -29 and descent 11 span 40px.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight /2 - fontHeight / 4;
                int bottom = drHeight /2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The span's width is the right bound, so a nonzero left bound adds space before the
            // image.
            return rect.right;
        }
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Centres the drawable's height between the line's top and bottom, then lifts it by
            // 1dp. Example: top 0, bottom 50 and a 40px drawable give an offset of 5 minus the 1dp
            // value.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top - DensityUtil.dip2px(context, 1.0F);
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    static class ColorClickableSpan extends ClickableSpan {

        private Context context;

        public ColorClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the link colour from R.color.blue_3d8ec1 and turns the underline off for the
            // text under the span.
            ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
            ds.setUnderlineText(false);
        }

        /**
         * Does nothing by default; buildFriendMessage supplies each action through an anonymous
         * subclass.
         */
        @Override
        public void onClick(View widget) {
        }
    }
}
