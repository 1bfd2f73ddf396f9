/*
 * An EditText that inserts mention text at the cursor, remembers each MentionInfo, and rewrites
 * the text for submission on request. getObjects filters the remembered list down to entries whose
 * show text still appears, so deleting a mention's text drops it without separate tracking.
 * getAbbContent sorts those entries longest first and replaces each with the tagged form. Paste is
 * intercepted so that only plain text is inserted.
 */
package com.talrotor.forum.wedgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 发布内容的输入框：可插入 @ 用户（{@link MentionInfo}），粘贴时只粘贴纯文字。
 * getAbbContent() 把文字里的 @ 用户换成服务端格式 "[qf_at=uid]名字[/qf_at]"。
 */
public class PasteEditText extends AppCompatEditText {
    private final List<MentionInfo> mentions = new ArrayList<>();

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 在光标处插入 "@名字 "，并记下这个用户。 */
    public void setObject(MentionInfo info) {
        if (info == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        String show = info.getShowText();
        // A trailing space keeps the next typed character from joining the name; the stored
        // MentionInfo itself is left unchanged.
        if (!show.endsWith(" ")) {
            show = show + " ";
        }
        // With no selection getSelectionStart returns -1; clamping it to 0 makes the insert happen
        // at the start.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, show);
        // Duplicates are kept, so adding the same user twice gives two entries.
        mentions.add(info);
    }

    /** 文字里仍然存在的 @ 用户。 */
    public List<MentionInfo> getObjects() {
        List<MentionInfo> result = new ArrayList<>();
        String content = getText() == null ? "" : getText().toString();
        for (MentionInfo info : mentions) {
            // This is a plain substring test, so a mention counts as present if its text occurs
            // anywhere, even if the user retyped it by hand.
            if (content.contains(info.getShowText())) {
                result.add(info);
            }
        }
        return result;
    }

    /** 提交给服务端的内容：@ 用户换成 "[qf_at=uid]名字[/qf_at]"。 */
    public String getAbbContent() {
        String content = getText() == null ? "" : getText().toString();
        List<MentionInfo> objects = getObjects();
        // Longest first, so a show text that contains a shorter one, such as "@ab" versus "@a", is
        // replaced before the shorter one can split it.
        Collections.sort(objects, new Comparator<MentionInfo>() {
            @Override
            public int compare(MentionInfo a, MentionInfo b) {
                return b.getShowText().trim().length() - a.getShowText().trim().length();
            }
        });
        for (MentionInfo info : objects) {
            // Without a user id, the mention's position is used as the uid.
            String uid = info.getUserId() != null ? info.getUserId() : String.valueOf(info.getPosition());
            String name = info.getName() == null ? "" : info.getName().trim();
            content = content.replace(info.getShowText().trim(), "[qf_at=" + uid + "]" + name + "[/qf_at]");
        }
        return content;
    }

    public int getTextLength() {
        return getText() == null ? 0 : getText().length();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && getText() != null) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence paste = clip.getItemAt(0).coerceToText(getContext());
                    int start = Math.max(getSelectionStart(), 0);
                    int end = Math.max(getSelectionEnd(), 0);
                    // Replaces the selection with coerceToText's plain text, or inserts it when
                    // start equals end, dropping any styling the clip carried.
                    getText().replace(Math.min(start, end), Math.max(start, end), paste.toString());
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
