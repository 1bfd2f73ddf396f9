/*
 * Turns forum message text into styled, clickable spans: #topic# tags, [s:N] emoji codes drawn as
 * images, [qf_at=id]name[/qf_at] mention tags rewritten as @name, phone-like digit runs, web links
 * and app-scheme links. Each public entry point wraps the content in a SpannableStringBuilder and
 * runs one of the static combined patterns over it. For every match it calls the span helpers with
 * the capture-group numbers that pattern uses, so any edit to a regex must keep those numbers in
 * step. Mentions are collected during matching and replaced afterwards, back to front. Taps reach
 * the spans through SpanTouchListener, which most entry points install only when at least one
 * match exists.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.entity.PublishMatchTopicEntity;
import com.talrotor.forum.entity.at.ATEntity;
import com.talrotor.forum.entity.pai.TopicEntity;
import com.talrotor.forum.wedgit.MentionInfo;
import com.talrotor.forum.wedgit.dialog.MessageDialog;
import com.talrotor.forum.wedgit.span.CenteredImageSpan;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 为文本中的话题、表情、@、电话和链接添加样式与点击处理
 */
public class ForumTextLinker {

	/**
	 * Android's built-in web URL expression as source text, so it can be spliced in as the last
	 * alternative of the combined patterns below; spanLinks checks the whole match, so no group
	 * number is needed for it.
	 */
	private static final String webUrlRegex = Patterns.WEB_URL.toString();

	/**
	 * App deep links: the app scheme, '://', a letter, then everything up to the next whitespace.
	 */
	private static final String appSchemeRegex = AppConstants.APP_SCHEME + "://[a-zA-Z][^\\s]*";

	/**
	 * The 13 suffixes endsWithTopLevelDomain uses to treat a bare match such as 'example.com' as a
	 * web address.
	 */
	private static final String[] topLevelDomains =
			"com|cn|org|net|edu|gov|mil|biz|info|name|museum|us|uk".split("\\|");
	/** 匹配话题和链接 */
	private static final String topicPhoneUrlRegex =
			"(#[^#]+#)|(\\[s:[0-9]+\\])|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$))|(" + webUrlRegex + ")";//匹配电话和链接
	/**
	 * Same as topicPhoneUrlRegex with a mention alternative inserted third, which pushes the phone
	 * group to 4; linkifyAt depends on groups 1 topic, 2 emoji, 3 mention, 4 phone.
	 */
	private static final String topicAtPhoneUrlRegex =
			"(#[^#]+#)|(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$))|(" + webUrlRegex + ")";//匹配电话和链接

	/**
	 * No topic alternative, so the groups are 1 emoji, 2 mention, 3 phone.
	 */
	private static final String atPhoneUrlRegex =
			"(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$))|(" + webUrlRegex + ")";//匹配电话和链接
	/**
	 * Groups are 1 app-scheme link and 2 phone, with the web URL last; linkifyAppUrls passes these
	 * numbers.
	 */
	private static final String appSchemePhoneUrlRegex =
			"(" + appSchemeRegex + ")|(((\\d{11})|(\\d{7,8})|((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|((\\d{4}|\\d{3})-(\\d{3,8}))|((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$))|(" + webUrlRegex + ")";//匹配电话和链接
	/**
	 * Groups: 1 topic, 2 emoji, 3 phone. The phone part accepts an 11-digit run, a 7-8 digit run
	 * or dashed forms such as 0571-8888888. Group 4 is the alternation inside group 3 and covers
	 * the same text, which is why linkifyTopicsInBuilder can pass 4. Only the last dashed form
	 * carries the end-of-input anchor.
	 */
	private static final Pattern topicPhoneUrlPattern = Pattern.compile(topicPhoneUrlRegex);

	private static final Pattern topicAtPhoneUrlPattern = Pattern.compile(topicAtPhoneUrlRegex);

	/**
	 * For quoted replies: group 1 greedily takes everything up to the last '回复~`~' on a line,
	 * group 2 up to ':~`~', then 3 topic, 4 emoji, 5 mention. setReplyText relies on this ordering
	 * and on the '~`~' marker being three characters.
	 */
	private static final Pattern replyTopicPattern =
			Pattern.compile("(.*回复~`~)|(.*:~`~)|(#[^#]+#)|(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])");

	private static final Pattern atPhoneUrlPattern = Pattern.compile(atPhoneUrlRegex);
	private static final Pattern topicEmojiPattern = Pattern.compile("(#[^#]+#)|(\\[s:[0-9]+\\])");
	private static final Pattern topicPattern = Pattern.compile("#[^#]+#");

	private static final Pattern appSchemePhoneUrlPattern = Pattern.compile(appSchemePhoneUrlRegex);

	/**
	 * Mention-only pattern, compiled on first use by parseAtUids or parseAtEntities and then
	 * shared by both.
	 */
	private static Pattern atPattern = null;

	/**
	 * Holds the dialog from the most recent phone-number click; each click replaces it.
	 */
	private static MessageDialog dialog;

	/**
	 * 为文本添加话题、表情、电话和链接的点击处理，并给TextView设置触摸监听。
	 */
	public static SpannableStringBuilder linkify(Context context, TextView txt, String content){
		// Topics become clickable, but with no topic list a topic click always falls back to
		// opening the tag screen by its '#name#' text.
		return linkifyWithTopics(context, true, txt, content, null);
	}

	/**
	 * titleBar decides whether topics become clickable or only blue; topics supplies the id or
	 * direct link looked up when a topic is tapped.
	 */
	public static SpannableStringBuilder linkifyWithTopics(Context context, boolean titleBar, TextView txt, String content, List<TopicEntity.DataEntity> topics){
		return linkifyAll(context, titleBar, txt, content, topics, 0, 0);
	}

	/**
	 * 添加链接的评论单元格
	 */
	public static SpannableStringBuilder linkifyReply(Context context, TextView txt, String uId, String content, boolean loadTopics, List<TopicEntity.DataEntity> topics, int type, int size, boolean typeFlag){

		// friendTextType 0 is passed to buildFriendMessage, and textType 0 keeps the default link
		// color in ThemeColorSpan.
		return linkifyAt(context, loadTopics, txt, uId, content, topics, type, 0, size, typeFlag, 0);
	}

	/**
	 * 添加链接的评论单元格[圈友]
	 */
	public static SpannableStringBuilder linkifyReplyWithType(Context context, TextView txt, String uId, String content, boolean loadTopics, List<TopicEntity.DataEntity> topics, int type, int ignored, int size, boolean typeFlag, int textType){

		// Differs from linkifyReply only in friendTextType 1 and in textType, which ThemeColorSpan
		// reads as a color resource id for topic, phone, link and mention spans.
		return linkifyAt(context, loadTopics, txt, uId, content, topics, type, 1, size, typeFlag, textType);
	}

	public static SpannableStringBuilder linkifyAll(final Context context, boolean titleBar, final TextView txt, String content, final List<TopicEntity.DataEntity> topics,int type, int size){
		SpannableStringBuilder spanableInfoFrinend;
		// type 1 means friend-message content built by SpanHelper, and that path installs the
		// touch listener even when no match follows. Any other value copies the content with a
		// trailing space, so a span covering the content's last character still ends one character
		// before the text does.
		if(type == 1){
			spanableInfoFrinend =  SpanHelper.buildFriendMessage(content, size, 0);
			txt.setOnTouchListener(new SpanTouchListener());
		}else{
			spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		}

		// Probe for one match to decide whether the view needs the touch listener, then reset so
		// the loop below starts again from the first match.
		final Matcher matcher = topicPhoneUrlPattern.matcher(spanableInfoFrinend);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}
		//先处理#话题#和表情，然后再匹配电话和连接
		while (matcher.find()){
			spanTopic(context, spanableInfoFrinend, matcher, 1, titleBar, topics);
			spanEmoji(context, spanableInfoFrinend, matcher, 2, (int) txt.getTextSize());
			spanClickable(context, spanableInfoFrinend, matcher, 3);
			spanLinks(context, spanableInfoFrinend, matcher);
		}
		return spanableInfoFrinend;
	}

	private static SpannableStringBuilder linkifyAt(final Context context, boolean titleBar, final TextView txt, String uId, String content, final List<TopicEntity.DataEntity> topics, int type, int friendTextType, int size, boolean typeFlag, int textType){
		SpannableStringBuilder spanableInfoFrinend;
		if(type == 1){
			spanableInfoFrinend =  SpanHelper.buildFriendMessage(content, size, friendTextType);
			txt.setOnTouchListener(new SpanTouchListener());
		}else{
			spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		}
		final Matcher matcher = topicAtPhoneUrlPattern.matcher(spanableInfoFrinend);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}
		// Mentions are only recorded here; replacing them inside the loop would change the text
		// the matcher is walking and shift the start indexes of later matches.
		List<ATEntity> atList = new ArrayList<>();
		//先处理#话题#和表情，然后再匹配电话和连接
		while (matcher.find()){
			spanTopicWithType(context, spanableInfoFrinend, matcher, 1, titleBar, topics, textType);
			spanEmoji(context, spanableInfoFrinend, matcher, 2, (int) txt.getTextSize());
			// Group 3 is the mention alternative here; parseAt stores the whole-match start, which
			// equals the tag start because the mention is the whole match.
			ATEntity at = parseAt(matcher, 3);
			if(at != null){
				atList.add(at);
			}
			// Group 4 is the phone alternative here; it gets the same dialog span as
			// spanClickable, but colored by textType.
			spanDialog(context, spanableInfoFrinend, matcher, 4, textType);
			spanLinksWithType(context, spanableInfoFrinend, matcher, textType);
		}

		// linkUtil is passed as true, so typeFlag alone decides between clickable profile links
		// and plain blue @name text.
		return applyAtsWithType(context, spanableInfoFrinend, atList, typeFlag, true, textType);
	}


	/**
	 * 处理表情、电话和链接
	 */
	public static SpannableStringBuilder linkifyAtAndUrls(Context context, TextView txt, String content){
		// Mention tags, group 2, are left as raw text here; only emoji, phone numbers and links
		// are styled.
		SpannableStringBuilder spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		final Matcher matcher = atPhoneUrlPattern.matcher(spanableInfoFrinend);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}

		while (matcher.find()){
			spanEmoji(context, spanableInfoFrinend, matcher, 1, (int) txt.getTextSize());
			spanClickable(context, spanableInfoFrinend, matcher, 3);
			spanLinks(context, spanableInfoFrinend, matcher);
		}

		return spanableInfoFrinend;
	}


	public static SpannableStringBuilder linkifyAtMentions(Context context, TextView txt, String content, boolean titleBar, boolean linkUtil){
		SpannableStringBuilder spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		final Matcher matcher = atPhoneUrlPattern.matcher(spanableInfoFrinend);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}
		List<ATEntity> atList = new ArrayList<>();
		while (matcher.find()){
			spanEmoji(context, spanableInfoFrinend, matcher, 1, (int) txt.getTextSize());
			ATEntity at = parseAt(matcher, 2);
			if(at != null)
				atList.add(at);
			spanClickable(context, spanableInfoFrinend, matcher, 3);
			spanLinks(context, spanableInfoFrinend, matcher);
		}
		// applyAts edits this same builder in place, so its return value is not needed.
		applyAts(context, spanableInfoFrinend, atList, titleBar, linkUtil);
		return spanableInfoFrinend;
	}

	/**
	 * 匹配表情和话题
	 */
	public static SpannableStringBuilder linkifyEmoji(Context context, TextView txt, String content){
		// Unlike most other entry points, no touch listener is installed here.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content +" ");
		final Matcher matcher = topicEmojiPattern.matcher(stringBuilder);
		while (matcher.find()){
			spanTopic(context, stringBuilder, matcher, 1, true, null);
			spanEmoji(context, stringBuilder, matcher, 2, (int) txt.getTextSize());
		}
		return stringBuilder;
	}


	public static SpannableStringBuilder linkifyTopicsInBuilder(Context context, final TextView txt, SpannableStringBuilder spanString){
		// Works on a caller-owned builder and styles only phone numbers and links; topic and emoji
		// matches get no span. Group 4 covers the same text as group 3, the phone alternative.
		final Matcher matcher = topicPhoneUrlPattern.matcher(spanString);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}

		while (matcher.find()){
			spanClickable(context, spanString, matcher, 4);
			spanLinks(context, spanString, matcher);
		}
		return spanString;
	}
	public static SpannableStringBuilder linkifyAppUrls(Context context, final TextView txt, SpannableStringBuilder spanString,int type){
		final Matcher matcher = appSchemePhoneUrlPattern.matcher(spanString);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}

		// Group 2 is the phone alternative of appSchemePhoneUrlPattern; type colors the
		// app-scheme, phone and link spans alike.
		while (matcher.find()){
			spanAppScheme(context, spanString, matcher,type);
			spanDialog(context, spanString, matcher, 2,type);
			spanLinksWithType(context, spanString, matcher,type);
		}
		return spanString;
	}

	/**
	 * Compiles the caller's pattern on every call; each whole match gets a default-colored span,
	 * and every one of them opens the same url through DensityUtil.handleUrl.
	 */
	public static SpannableStringBuilder linkifyPattern(Context context, final TextView txt, SpannableStringBuilder spanString,String patternString,final String url,int type){
		Pattern pattern = Pattern.compile(patternString);

		final Matcher matcher = pattern.matcher(spanString);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}

		while (matcher.find()){
			final String group = matcher.group();
			if(group!=null){
				int start = matcher.start();
				ClickableSpan span = new ThemeColorSpan(context) {
					@Override
					public void onClick(View widget) {
						// A non-null tag on the view consumes this click and is cleared, so only
						// the next click goes through; every span click handler in this class
						// follows this rule except the mention spans from applyAtsWithType.
						if(widget.getTag() != null){
							widget.setTag(null);
						}else{
							DensityUtil.handleUrl(context, url, true);
						}
					}};

				spanString.setSpan(span, start, start+group.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return spanString;
	}


	/**
	 * Only emoji codes become images; there are no click spans and no listener, so the result is
	 * for display.
	 */
	public static SpannableStringBuilder linkifyTopicText(Context context, TextView txt, String content){
		SpannableStringBuilder spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		final Matcher matcher = topicPhoneUrlPattern.matcher(spanableInfoFrinend);
		while (matcher.find()){
			spanEmoji(context, spanableInfoFrinend, matcher, 2, (int) txt.getTextSize());
		}
		return spanableInfoFrinend;
	}


	/**
	 * Same emoji-only rendering as linkifyTopicText, with images sized from the EditText's text
	 * size.
	 */
	public static SpannableStringBuilder linkifyEditText(Context context, EditText txt, String content){
		SpannableStringBuilder spanableInfoFrinend = new SpannableStringBuilder(content + " ");
		final Matcher matcher = topicPhoneUrlPattern.matcher(spanableInfoFrinend);
		while (matcher.find()){
			spanEmoji(context, spanableInfoFrinend, matcher, 2, (int) txt.getTextSize());
		}
		return spanableInfoFrinend;
	}

	/**
	 * 匹配内容中已有的话题
	 * @return 返回匹配到的话题
	 */
	public static PublishMatchTopicEntity matchTopics(Context context, final EditText txt, String content){
		// No trailing space is appended here, so recorded topic positions index straight into the
		// content; a null content becomes the text 'null' by string concatenation.
		SpannableStringBuilder spanableInfoFrinend = new SpannableStringBuilder(""+content);
		final Matcher matcher = topicPhoneUrlPattern.matcher(spanableInfoFrinend);
		if (matcher.find()) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}
		PublishMatchTopicEntity entity = new PublishMatchTopicEntity();
		List<TopicEntity.DataEntity> list = new ArrayList<>();
		entity.setTopics(list);
		while (matcher.find()){
			final String group = matcher.group(1);

			if (group != null){
				int start = matcher.start(1);

				LogUtils.logObject("匹配到的话题为:"+group+"start:"+start+"end:"+group.length());
				// Only topics of 3 to 64 characters, both '#' included, are colored blue, yet
				// every matched topic is still added to the list.
				if(group != null && group.length() > 2 &&  group.length() < 32 * 2 + 1){
					spanableInfoFrinend.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), start, start + group.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				TopicEntity.DataEntity data = new TopicEntity.DataEntity();
				// The name has every '#' removed and the end is exclusive: '#abc#' found at 5
				// gives name 'abc', start 5, end 10.
				data.setName(group.replaceAll("#", ""));
				data.setStartPosition(start);
				data.setEndPosition(start + group.length());

				list.add(data);
			}
			spanEmoji(context, spanableInfoFrinend, matcher, 2, (int) txt.getTextSize());
			spanLinks(context, spanableInfoFrinend, matcher);

		}
		entity.setSpannableString(spanableInfoFrinend);
		return entity;
	}

	/**
	 * 引用评论的回复引用处处理
	 * @param context
	 * @param txt
	 * @param replyUuid 需要回复的id
	 * @param beReplyUid
	 * @param content
	 */
	public static void setReplyText(Context context, final TextView txt, int replyUuid, int beReplyUid, String replyName, String content, boolean rightNow){
		SpannableStringBuilder span = new SpannableStringBuilder(content);
		final Matcher matcher = replyTopicPattern.matcher(span);
		LogUtils.logFormattedWithTag("getToReplyTextView", "toString==>" + matcher.toString());
		LogUtils.logFormattedWithTag("getToReplyTextView", "groupCount==>" + matcher.groupCount());

		if (matcher.find() && txt != null) {
			txt.setOnTouchListener(new SpanTouchListener());
			matcher.reset();
		}
		List<ATEntity> atList = new ArrayList<>();

		// Both hold match lengths, not positions: the reply prefix and the replied-user prefix,
		// used below to cut the '~`~' markers out of the display.
		int replyStartIdx = -1;
		int beReplyStartIdx = -1;
		while (matcher.find()){
			// For 'Ann回复~`~Bob:~`~hi', the first match is 'Ann回复~`~' (8 chars) at 0; the profile
			// span covers 0..3, 'Ann', leaving out '回复' and the marker.
			if(matcher.group().endsWith("回复~`~")){
				int start = matcher.start(1);
				String group = matcher.group();
				replyStartIdx = group.length();
				PersonHomeSpan replySpan = new PersonHomeSpan(replyUuid, context);
				span.setSpan(replySpan,start,start+group.length()-"~`~".length()-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Continuing the example, 'Bob:~`~' (7 chars) starts at 8, so the span covers 8..11,
			// 'Bob', leaving out ':' and the marker.
			if(matcher.group().endsWith(":~`~")){
				int start = matcher.start(2);
				String group = matcher.group();
				beReplyStartIdx = group.length();
				PersonHomeSpan beReplySpan = new PersonHomeSpan(beReplyUid, context);
				span.setSpan(beReplySpan,start,start+group.length()-"~`~".length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spanTopicWithType(context, span, matcher, 3, true, null, 0);
			spanEmoji(context, span, matcher, 4, (int) txt.getTextSize());
			ATEntity at = parseAt(matcher, 5);
			if (at != null)
				atList.add(at);
			spanLinks(context, span, matcher);
		}
		//点击圈友的span
		applyAts(context, span, atList, rightNow, true);
		// Display skips each marker: in the example, 0..5 gives 'Ann回复', 8..12 gives 'Bob:', and
		// 15 onward gives 'hi'. This needs the reply prefix to start at 0 and the second prefix to
		// follow it directly.
		if(beReplyStartIdx != -1 && replyStartIdx != -1){
			txt.setText(span.subSequence(0,replyStartIdx-3));
			int secondIndex = replyStartIdx+beReplyStartIdx;
			txt.append(span.subSequence(replyStartIdx,secondIndex-3));
			txt.append(span.subSequence(secondIndex,span.length()));
		}else
		{
			// Without both markers, the built text is shown with every '~' and '`' removed,
			// keeping its spans.
			for (int i = span.length() - 1; i >= 0; i--) {
				char c = span.charAt(i);
				if (c == '~' || c == '`') span.delete(i, i + 1);
			}
			txt.setText(span);
		}
		txt.append(" ");

	}

	/**
	 * 设置回复评论引用处的回复内容
	 * @param context
	 * @param txt
	 * @param replyName 评论引用处的用户名
	 * @param content 评论引用处的回复内容
	 */
	public static void setReplyHeader(Context context, TextView txt, String replyName, String content, int uuid, boolean rightNow){
		// The profile span covers the name and the colon; 33 is the value of
		// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		String text = replyName+":";
		SpannableStringBuilder replySpan = new SpannableStringBuilder(text);
		replySpan.setSpan(new PersonHomeSpan(uuid, context), 0, replyName.length() + 1, 33);
		replySpan.append(linkifyAtMentions( context, txt, content, rightNow, true));
		txt.setText(replySpan);
		txt.setOnTouchListener(new SpanTouchListener());
	}

	public static void setQuoteHeader(Context context, TextView txt, String replyName,String beReplyName, String content, int uuid,int beReplyUid ,boolean rightNow){
		// In 'A回复B:' the second span starts after the two-character '回复': for 'Ann' and 'Bob' the
		// spans are 0..3 and 5..8, and the colon stays unspanned.
		String text = replyName+"回复"+beReplyName+":";
		SpannableStringBuilder replySpan = new SpannableStringBuilder(text);

		replySpan.setSpan(new PersonHomeSpan(uuid, context), 0, replyName.length(), 33);
		replySpan.setSpan(new PersonHomeSpan(beReplyUid, context), replyName.length()+2, replyName.length()+2+beReplyName.length(), 33);

		replySpan.append(linkifyAtMentions(context, txt, content, rightNow, true));
		txt.setText(replySpan);
		txt.setOnTouchListener(new SpanTouchListener());
	}


	/**
	 * A plain suffix test, not a domain check: any string ending in a listed suffix counts, with
	 * no dot required, so 'focus' matches 'us'.
	 */
	private static boolean endsWithTopLevelDomain(String theString){
		boolean hasATopLevelDomainSuffix = false;

		for (int i=0; i < topLevelDomains.length; i++){
			if (theString.endsWith(topLevelDomains[i])){
				hasATopLevelDomainSuffix = true;
			}
		}

		return hasATopLevelDomainSuffix;
	}

	/**
	 * 去掉文本中的表情代码 [s:N]
	 *
	 * @param s 原始文本
	 * @return 去掉表情代码后的文本，空文本返回null
	 */
	public static String stripEmojiCodes(String s){
		// Emptiness is judged by StringUtils.isEmpty; otherwise every code is removed, e.g.
		// 'hi[s:12]!' becomes 'hi!'.
		if (StringUtils.isEmpty(s)) {
			return null;
		}
		return s.replaceAll("\\[s:[0-9]+\\]", "");
	}


	private static void spanTopic(Context context, SpannableStringBuilder spanableInfo, Matcher matcher, int group, boolean countFans, List<TopicEntity.DataEntity> topics){
		spanTopicWithType(context, spanableInfo, matcher, group, countFans, topics, 0);
	}
	/**
	 * countFans chooses between a clickable span colored by type and a plain blue
	 * ForegroundColorSpan. On click the topic is looked up by exact '#name#' text in topics: a
	 * non-empty direct link wins, then a non-zero id, and otherwise the tag screen opens with the
	 * full '#name#' text as its name.
	 */
	private static void spanTopicWithType(Context context, SpannableStringBuilder spanableInfo , Matcher matcher, int group, final boolean countFans, final List<TopicEntity.DataEntity> topics, int type){
		final String text = matcher.group(group);
		if (text != null) {
			int start = matcher.start(group);
			if(countFans){
				ClickableSpan span = new ThemeColorSpan(context, type) {

					public void onClick(View widget) {
						if(widget.getTag() != null){
							widget.setTag(null);
						}else{
							String handling = null;
							int id = 0;

							if(topics != null){
								for (int i = 0; i < topics.size(); i++) {
									if (("#" + topics.get(i).getName() + "#").equals(text)) {
										id = topics.get(i).getId();
										handling = topics.get(i).getDirect();
										break;
									}
								}
							}

							if(!StringUtils.isEmpty(handling)){
								DensityUtil.handleUrl(context, handling, false);
							}else if(id != 0){
								LogUtils.logObject("topicId:"+id);
								Intent mIntent= new Intent(context, PaiTagActivity.class);
								mIntent.putExtra("tag_id",""+id);
								mIntent.putExtra("tag_name","");
								context.startActivity(mIntent);
							}else {
								Intent mIntent= new Intent(context, PaiTagActivity.class);
								mIntent.putExtra("tag_id","");
								mIntent.putExtra("tag_name",""+text);
								context.startActivity(mIntent);
							}
						}

					}
				};
				spanableInfo.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), start, start + text.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private static void spanEmoji(Context context, SpannableStringBuilder spanableInfo, Matcher matcher, int group, int textSize){
		final String text = matcher.group(group);

		if (text != null) {
			int start = matcher.start(group);
			Drawable d = null;
			EmojiItem emojItem=null;

			// When no emoji item or drawable is found, no span is set and the '[s:N]' text stays
			// as typed.
			emojItem=  DisplayRules.getEmojiFromName(text);
			if (emojItem != null) {
				d = ContextCompat.getDrawable(context, emojItem.getResId());
			}
			if (d != null) {
				// 表情按字号放大显示
				int point = (int) (textSize * 1.3125f);
				d.setBounds(0, 0, point, point);
				spanableInfo.setSpan(new CenteredImageSpan(d),
						start, start + text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private static void spanClickable(Context context, SpannableStringBuilder spanableInfo, Matcher matcher, int group){
		spanDialog(context, spanableInfo, matcher, group, 0);
	}
	private static void spanDialog(Context context, SpannableStringBuilder spanableInfo, Matcher matcher, int group, int type){
		final String text = matcher.group(group);
		if (text != null) {
			int start = matcher.start(group);
			spanableInfo.setSpan(new ThemeColorSpan(context, type) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						// The dialog shows the matched number text itself.
						dialog = new MessageDialog(context);
						dialog.showText(text);
					}
				}
			}, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	private static void spanAppScheme(Context context, Spannable spanable, Matcher matcher,int type){
		// Only matches beginning with the app scheme get a span; phone and web matches are left to
		// the other helpers.
		if(matcher.group().startsWith(AppConstants.APP_SCHEME + "://")){
			int start = matcher.start();
			final String url = matcher.group();
			ClickableSpan span = new ThemeColorSpan(context,type) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// The link is launched only if some activity resolves the intent, so a
						// click on an unhandled scheme does nothing.
						if(launch.resolveActivity(context.getPackageManager()) != null){
							context.startActivity(launch);
						}
					}
				}
			};
			spanable.setSpan(span, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	/**
	 * 从message组装at实体
	 */
	private static ATEntity parseAt(Matcher matcher, int group){
		String qf_String = matcher.group(group);
		if(qf_String != null){
			// Uses the whole-match start rather than the group start; callers pass the mention
			// group, which is a full top-level alternative, so both are equal.
			int startIndex = matcher.start();
			String uidPatten = "\\[qf_at=([0-9]+)\\]";

			// '[qf_at=12]Tom[/qf_at]' loses its opening tag, then its closing tag, leaving the
			// name 'Tom'; the entity keeps the start, the full tag and the name.
			String kernel = qf_String.replaceFirst(uidPatten, "");
			String usePatten = "\\[/qf_at\\]";

			String useName = kernel.replaceFirst(usePatten, "");

			return new ATEntity(startIndex,qf_String,useName);
		}
		return null;
	}

	private static SpannableStringBuilder applyAts(Context context, SpannableStringBuilder spanableInfo,final List<ATEntity> atList, final boolean rightNow, boolean linkUtil){
		return applyAtsWithType(context, spanableInfo, atList, rightNow, linkUtil, 0);
	}
	private static SpannableStringBuilder applyAtsWithType(Context context, SpannableStringBuilder spannableInfo, final List<ATEntity> atList, final boolean rightNow, boolean linkUtil, int mType){
		if(atList !=null && !atList.isEmpty()){
			//从底部，也就是从index最大的at向小at循环替换，避免index重叠
			for(int i = atList.size() - 1; i >= 0; i--){
				final ATEntity entity = atList.get(i);
				String shouldReplace = entity.getQf_String();
				String replacement = "@" + entity.getUseName() +" ";

				spannableInfo.replace(entity.getStartIndex(), entity.getStartIndex() + shouldReplace.length(), replacement);

				// The span set here covers the whole replacement, trailing space included.
				if(linkUtil && rightNow){
					spannableInfo.setSpan(new ThemeColorSpan(context, mType) {
						@Override
						public void onClick(View v) {
							// Recovers the id by stripping '[qf_at=' and then ']Tom[/qf_at]':
							// '[qf_at=12]Tom[/qf_at]' yields '12', which goes out as the uid
							// extra.
							String qString = entity.getQf_String();
							String uid = entity.getUseName();
							String uid_Patten = "[qf_at=";
							String useName_Patten = "]" + uid + "[/qf_at]";
							String kernel = qString.replace(uid_Patten, "");
							String useName = kernel.replace(useName_Patten, "");

							uid = useName;
							Intent mIntent = new Intent(context, PersonHomeActivity.class);
							mIntent.putExtra("uid", uid);
							context.startActivity(mIntent);
						}
					}, entity.getStartIndex(), entity.getStartIndex() + replacement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else if(linkUtil){
					spannableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), entity.getStartIndex(), entity.getStartIndex() + replacement.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableInfo;
	}

	private static void spanLinks(Context context, SpannableStringBuilder spanableInfo, Matcher matcher){
		if(matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")){
			int start = matcher.start();
			final String url = matcher.group();
			spanableInfo.setSpan(new ThemeColorSpan(context) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(matcher.group().startsWith("www")){
			int start = matcher.start();
			final String url = matcher.group();
			spanableInfo.setSpan(new ThemeColorSpan(context) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, "http://" + url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(!matcher.group().startsWith("www") && ForumTextLinker.endsWithTopLevelDomain(matcher.group())){
			int start = matcher.start();
			final String url = matcher.group();
			spanableInfo.setSpan(new ThemeColorSpan(context) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, "http://www." + url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	/**
	 * Same three cases as spanLinks, on any Spannable and with spans colored by type.
	 */
	private static void spanLinksWithType(Context context, Spannable spanable, Matcher matcher, int type){
		if(matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")){
			int start = matcher.start();
			final String url = matcher.group();
			spanable.setSpan(new ThemeColorSpan(context, type) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(matcher.group().startsWith("www")){
			int start = matcher.start();
			final String url = matcher.group();
			spanable.setSpan(new ThemeColorSpan(context, type) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, "http://" + url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(!matcher.group().startsWith("www") && ForumTextLinker.endsWithTopLevelDomain(matcher.group())){
			int start = matcher.start();
			final String url = matcher.group();
			spanable.setSpan(new ThemeColorSpan(context, type) {

				public void onClick(View widget) {
					if(widget.getTag() != null){
						widget.setTag(null);
					}else{
						NavigationUtils.openWebUrl(context, "http://www." + url, null);
					}
				}
			}, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Returns the id text of each mention tag in order, duplicates kept. The name is quoted before
	 * being built into the second pattern, so names containing regex characters are removed
	 * literally; '[qf_at=12]Tom[/qf_at]' yields '12'.
	 */
	public static List<String> parseAtUids(String message){
		List<String> atUids = new ArrayList<>();
		SpannableStringBuilder spanableInfo = new SpannableStringBuilder(message + " ");

		if(atPattern == null)
			atPattern = Pattern.compile("\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\]");
		Matcher matcher = atPattern.matcher(spanableInfo);

		while(matcher.find()){
			String qf_String = matcher.group();
			if(qf_String != null){
				String uidPatten = "\\[qf_at=([0-9]+)\\]";
				String kernel = qf_String.replaceFirst(uidPatten, "");
				String usePatten = "\\[/qf_at\\]";
				String useName = kernel.replaceFirst(usePatten, "");
				String idpatten = "\\[qf_at=";
				String chargeUsePatten = "\\]" + Pattern.quote(useName) + "\\[/qf_at\\]";
				String uid = qf_String.replaceFirst(idpatten, "").replaceFirst(chargeUsePatten, "");

				atUids.add(uid);
			}
		}
		return atUids;
	}

	public static List<MentionInfo> parseAtEntities(String message){
		List<MentionInfo> mentionInfos = new ArrayList<>();
		SpannableStringBuilder spanableInfo = new SpannableStringBuilder(message + " ");

		if(atPattern == null)
			atPattern = Pattern.compile("\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\]");
		Matcher matcher = atPattern.matcher(spanableInfo);

		while(matcher.find()){
			String qf_String = matcher.group();
			if(qf_String != null){
				MentionInfo mentionInfo = new MentionInfo();
				String uidPatten = "\\[qf_at=([0-9]+)\\]";
				String kernel = qf_String.replaceFirst(uidPatten, "");
				String usePatten = "\\[/qf_at\\]";
				String useName = kernel.replaceFirst(usePatten, "");
				String idpatten = "\\[qf_at=";
				String chargeUsePatten = "\\]" + Pattern.quote(useName) + "\\[/qf_at\\]";
				String uid = qf_String.replaceFirst(idpatten, "").replaceFirst(chargeUsePatten, "");

				mentionInfo.setName("@"+useName+" ");
				mentionInfo.setPosition(Integer.valueOf(uid));
				mentionInfos.add(mentionInfo);
			}
		}
		return mentionInfos;
	}


	/**
	 * Handles taps on ClickableSpans itself: a down over a span arms a manual long-press timer and
	 * turns off the view's own long click, and an up within the long-press timeout with no scroll
	 * change fires the first span under the finger. Touches not over a span return false so the
	 * view's normal handling runs. The fields hold state for the current gesture.
	 */
	public static class SpanTouchListener implements View.OnTouchListener{
		private long lastDownTime = 0;
		private int[] windowlocation = new int[2];
		private boolean longPressPending;
		/**
		 * Window Y of the view at the down; the long press fires only if the view has not moved
		 * since, e.g. inside a scrolling list.
		 */
		private int downWindowY = 0;
		private int downScrollY;
		private Handler handler = new Handler();

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			// The cast needs the listener to be attached to a TextView.
			final TextView widget = (TextView) v;
			Object text = widget.getText();
			if (text instanceof Spanned) {
				Spanned buffer = (Spanned) text;
				int action = event.getAction();
				// Long click is restored on every down and switched off again below only when the
				// down lands on a span.
				if(action == MotionEvent.ACTION_DOWN){
					widget.setLongClickable(true);
					lastDownTime = System.currentTimeMillis();
				}
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Converts the touch point to layout coordinates by removing padding and
					// adding scroll before finding the line and character offset.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();
					x += widget.getScrollX();
					y += widget.getScrollY();
					LogUtils.logObject("scrollY---->"+widget.getScrollY());
					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
					ImageSpan[] images = buffer.getSpans(off, off, ImageSpan.class);
					if (link.length != 0) {
						if(action == MotionEvent.ACTION_UP){
							longPressPending = false;
							if((System.currentTimeMillis() - lastDownTime < ViewConfiguration.getLongPressTimeout())
								&& downScrollY == widget.getScrollY()){
								// A tap past the last character resolves to an offset equal to the
								// text length; it is swallowed unless an image span sits there.
								if(off >= widget.getText().length() && images.length == 0)
									return true;
								link[0].onClick(widget);
							}else{
								LogUtils.logWithTag("onTouch", "getLongPressTimeout");
							}
						}else if(action == MotionEvent.ACTION_DOWN){
							// Clears any timer left from an earlier gesture before arming a new
							// one.
							handler.removeCallbacksAndMessages(null);
							longPressPending = true;
							widget.getLocationInWindow(windowlocation);
							downWindowY = windowlocation[1];
							downScrollY = widget.getScrollY();
							widget.setLongClickable(false);
							handler.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											// Still pending means no up over a span arrived within
											// the timeout; the long click is performed only if the
											// view is at the same window Y as at the down.
											if(longPressPending){
												longPressPending = false;
												widget.getLocationInWindow(windowlocation);
												if(windowlocation[1] == downWindowY)
													widget.performLongClick();
											}
										}
									},
									ViewConfiguration.getLongPressTimeout()

							);
							// With a movement method present, the down is reported as unhandled so
							// the view's own touch handling also receives it.
							if(widget.getMovementMethod() != null)
								return false;
						}
						// Returning true consumes the event, so the view's own touch handling does
						// not run.
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Base span for the clickable styles: a non-zero mType is a color resource id, and zero falls
	 * back to R.color.color_507daf. The underline is always removed, and subclasses supply
	 * onClick.
	 */
	static class ThemeColorSpan extends ClickableSpan{

		private Context context;
		private int mType;

		public ThemeColorSpan(Context context){
			this.context = context;
		}
		public ThemeColorSpan(Context context, int type){
			this.context =context;
			this.mType=type;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			if(this.mType!=0){
				ds.setColor(ContextCompat.getColor(this.context, mType));
			}else{
				ds.setColor(ContextCompat.getColor(this.context, R.color.color_507daf));
			}
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			// 保留这个空方法不处理，点击由子类处理
		}
	}

	/**
	 * Opens the profile screen for uid, passed as a string extra, and draws in blue without
	 * underline; a non-null view tag consumes one click as in the other spans.
	 */
	static class PersonHomeSpan extends ClickableSpan{
		int uid;
		Context context;
		public PersonHomeSpan(int uid,Context context){
			super();
			this.uid = uid;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			if(widget.getTag() != null){
				widget.setTag(null);
			}else{
				Intent mIntent = new Intent(context, PersonHomeActivity.class);
				mIntent.putExtra("uid", ""+uid);
				context.startActivity(mIntent);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
			ds.setUnderlineText(false);
		}
	}
}
