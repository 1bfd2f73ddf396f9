/*
 * Shows a paged list of threads for one forum id and mixes in placeholder entries built from this
 * user's locally stored posts for that forum. Every reload path (swipe, ReloadEvent,
 * TypeSelectEvent, a confirmed filter, a republish) does the same steps in order: set page to 1,
 * reset uploadItemsAdded, rebuild the application-wide upload-failed list from the database, then
 * call loadThreads. Scrolling idle at the last item increments page and loads the next page. The
 * fragment is on the application bus from onAttach until onDestroy. It also posts filter, type,
 * default-order and publish-button events for other listeners.
 */
package com.talrotor.forum.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.ForumListAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.event.forum.DefaultOrderEvent;
import com.talrotor.forum.event.forum.FilterEvent;
import com.talrotor.forum.event.forum.ForumRepublishedEvent;
import com.talrotor.forum.event.forum.PublishButtonEvent;
import com.talrotor.forum.event.forum.ReloadEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.event.forum.TypesEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.greendao.Forum_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumListLatestReplyFragment extends BaseFragment {
   @BindView(R.id.swiperefreshlayout)
   SwipeRefreshLayout swiperefreshlayout;
   @BindView(R.id.recyclerView)
   RecyclerView recyclerView;


   private ForumListAdapter adapter;
   /**
    * Read from the "fid" argument and used both as a query key and, through Integer.valueOf, as
    * each placeholder's fid, so it must hold an integer string.
    */
   private String forumId = null;
   /**
    * sortOrder comes only from TypeSelectEvent; while it equals "THEME_CHANGE", successful loads
    * skip posting DefaultOrderEvent.
    */
   private String sortOrder, filterValue;
   /**
    * page is 1-based and is read by loadThreads from this field. loadState is 1 for the first
    * request and after a reload or type select, and drops to 0 after a successful response. sortId
    * -1 makes a successful load post a TypesEvent.
    */
   private int page = 1, filterTypeId = 0, filterSubId = 0, loadState = 1, sortId = -1, filterType;
   private LinearLayoutManager layoutManager;
   private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
   private List<ForumListActivityEntity.DataEntity.ForumEntity> forums;
   private FeedLoader<ForumListActivityEntity> listLoader;

   private boolean enterAfterPublish = false;  //发完帖子之后进入该界面
   private int topItemCount = 0;   //顶置帖子数量

   /**
    * Runs on the main looper: a message with what 1 reloads with the current page and filters. It
    * is handed to the adapter and also delays dismissing the loading view.
    */
   private Handler refreshHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg.what == 1) {
            loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);
         }

      }
   };

   /**
    * Holds the tid from the last successful publish; the reload paths reset it to -1 only when
    * filterChanged is set.
    */
   private int publishedTid = -1;
   /**
    * Set once the shared upload-failed list has been added to the adapter so it is not added
    * twice. It is cleared before each request and on every reload path.
    */
   private boolean uploadItemsAdded = false;

   /**
    * Creates the lists before any view exists; threads is the list passed to the adapter in
    * initViews.
    */
   public ForumListLatestReplyFragment() {
      threads = new ArrayList<>();
      forums = new ArrayList<>();
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_forumlist_latest_publish;
   }

   private boolean filterChanged = false;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      MyApplication.getBus().register(this);
   }

   @Override
   protected void initData() {
      Bundle bundle = getArguments();
      forumId = bundle.getString("fid");
      enterAfterPublish = bundle.getBoolean("enter_after_publish_forum", false);

      LogUtils.logFormattedWithTag("init", "enterAfterPublishForum: " + enterAfterPublish);

      ButterKnife.bind(getActivity());

      initViews();

      loadingView.showLoading(false);
      refreshUploadFailedList();
      loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);
   }

   private void initViews() {
      // Each view-setup step below has to run before the first loadThreads, which uses listLoader
      // and adapter.
      listLoader = new FeedLoader<>();

      swiperefreshlayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
      swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // Same reset as the reload events. enterAfterPublish is cleared so the rebuilt
            // placeholders all get state 2, with no state-1 first item.
            page = 1;
            if (filterChanged) {
               publishedTid = -1;
               filterChanged = false;
            }
            enterAfterPublish = false;
            uploadItemsAdded = false;
            refreshUploadFailedList();
            loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);
         }
      });


      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      layoutManager.setSmoothScrollbarEnabled(true);
      layoutManager.setRecycleChildrenOnDetach(true);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setNestedScrollingEnabled(false);

      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         // Updated on each scroll so the idle check knows whether the last adapter position is
         // visible.
         private int lastVisiblePosition;

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            super.onScrolled(recyclerView, dx, dy);

            // A non-zero dy posts state 0; with dy 0 the event is posted with whatever state
            // PublishButtonEvent has by default.
            PublishButtonEvent publishButtonEvent = new PublishButtonEvent();
            if (dy != 0) {
               publishButtonEvent.setState(0);
            }
            MyApplication.getBus().post(publishButtonEvent);
         }

         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               // Loads the next page when the last adapter position is visible. Example: 30 items,
               // last visible index 29, so 29 + 1 == 30 and page goes from 1 to 2 before
               // loadThreads.
               if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                  adapter.setFooterState(1);
                  page++;
                  loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);

                  LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
               }
            }
            // Every idle state posts state 1, whether or not a page load started.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               PublishButtonEvent publishButtonEvent = new PublishButtonEvent();
               publishButtonEvent.setState(1);
               MyApplication.getBus().post(publishButtonEvent);
            }
            super.onScrollStateChanged(recyclerView, newState);
         }

      });
      adapter = new ForumListAdapter(getActivity(), threads, refreshHandler, 0);
      recyclerView.setAdapter(adapter);

      // Removes the item from the application-wide list at the adapter's position. An empty list
      // is skipped, and any exception, such as an out-of-range index, is caught and printed.
      adapter.setRemoveListener(new ForumListAdapter.RemoveListener() {
         @Override
         public void onRemove(int position) {
            try {
               if (MyApplication.getUploadFailedList() == null || MyApplication.getUploadFailedList().size() == 0) {
                  return;
               }
               MyApplication.getUploadFailedList().remove(position);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });

   }

   /**
    * The request reads the field page, not the page parameter, so callers must update the field
    * first. The rest goes to FeedLoader as given, together with the current loadState.
    */
   private void loadThreads(int page, int sort_id, final String fid, final int filter_type_id,
                            final int filter_sub_id, final int filter_type, final String filter_value) {
      listLoader.loadForumThreads(this.page, sort_id, fid, loadState, filter_type_id, filter_sub_id, filter_type, filter_value, new ResponseCallback<ForumListActivityEntity>() {
         @Override
         public void onBefore(Request request) {
            super.onBefore(request);
            // Cleared before each request so the success handler may add the upload-failed items
            // for this response.
            uploadItemsAdded = false;
         }

         @Override
         public void onAfter() {
            super.onAfter();
            try {
               // Guarded because the callback can arrive after the view fields are gone.
               if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                  swiperefreshlayout.setRefreshing(false);
               }

            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onSuccess(ForumListActivityEntity response) {
            super.onSuccess(response);
            try {
               // Counts as a failure only when ret is non-zero and data is null. In that case the
               // sort list is cleared and the footer set to 3. On the first page the loading view
               // shows the ret and retries the current page on click.
               if (response.getRet() != 0 && response.getData() == null) {
                  FilterEvent filterEvent = new FilterEvent();
                  filterEvent.setEventType("fliter_image");
                  filterEvent.setSortList(null);
                  MyApplication.getBus().post(filterEvent);

                  adapter.setFooterState(3);
                  if (page == 1) {
                     loadingView.showFailedWithRet(false, response.getRet());
                     loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           loadingView.showLoading(false);
                           loadThreads(ForumListLatestReplyFragment.this.page, sortId, fid, filter_type_id, filter_sub_id, filter_type, filter_value);
                        }
                     });
                  }
                  return;
               }

               // After any successful response, later requests such as paging send loadState 0
               // until a reload sets it back to 1.
               loadState = 0;
               // The sort list is published only for filter_type 0.
               if (filter_type == 0) {
                  FilterEvent filterEvent = new FilterEvent();
                  filterEvent.setEventType("fliter_image");
                  filterEvent.setSortList(response.getData().getSort());
                  MyApplication.getBus().post(filterEvent);

               }

               // With sort_id -1, a field-by-field copy is posted, so the TypesEvent holds
               // TypesBean objects separate from the ones in the is_sort FilterEvent below.
               if (sort_id == -1) {
                  TypesEvent typesEvent = new TypesEvent();
                  typesEvent.setThemeType(copyThemeType(response.getData().getType()));
                  MyApplication.getBus().post(typesEvent);
               }

               FilterEvent filterEvent = new FilterEvent();
               filterEvent.setEventType("is_sort");
               filterEvent.setThemeType(response.getData().getType());
               filterEvent.setIsSort(response.getData().getIs_sort());
               MyApplication.getBus().post(filterEvent);

               // This local list shadows the field threads.
               List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = response.getData().getThread();

               ((ForumListActivity) getActivity()).setHeadInfo(response.getData().getForum().get(0));

               // On the first page the adapter is cleared, unless upload items were already added.
               // Topped threads come first, and their count is kept as the offset the
               // publish-success handler subtracts from positions.
               if (page == 1) {
                  if (uploadItemsAdded == false) {
                     adapter.clearThreads();
                  }
                  topItemCount = adapter.addToppedThreads(response.getData().getTopped(), response.getData().getTop_limit());

                  if (uploadItemsAdded == false
                        && MyApplication.getUploadFailedList() != null
                        && MyApplication.getUploadFailedList().size() != 0) {

                     LogUtils.logFormattedWithTag("onResponse_success", "add failItem success");
                     adapter.addUploadFailedItems(MyApplication.getUploadFailedList());

                     uploadItemsAdded = true;
                  } else {
                     LogUtils.logFormattedWithTag("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + uploadItemsAdded);
                  }
               }

               // A null list is treated as empty, so the footer becomes 2 below.
               if (threads == null) {
                  threads = new ArrayList<>();
               }

               int length = 0;
               try {
                  length = threads.size();
               } catch (Exception e) {
                  e.printStackTrace();
               }

               adapter.addThreads(threads);

               // Fewer than 20 threads (e.g. 12) sets footer 2; 20 or more sets footer 1.
               if (length >= 0 && length < 20) {

                  adapter.setFooterState(2);
               } else {
                  adapter.setFooterState(1);
               }
               // filterTypeId returns to 0 after each successful load.
               filterTypeId = 0;

               if (!"THEME_CHANGE".equals(sortOrder)) {
                  DefaultOrderEvent defaultOrderEvent = new DefaultOrderEvent();
                  defaultOrderEvent.setDefaultOrder(response.getData().getDefault_order());
                  MyApplication.getBus().post(defaultOrderEvent);
               }


               // Dismisses the loading view 200 ms later on the main looper.
               refreshHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {

                     loadingView.dismissLoadingView();
                  }
               }, 200);

            } catch (Exception e) {
               // Any exception while handling the response, such as get(0) on an empty forum list,
               // clears the sort list through a null FilterEvent.
               FilterEvent filterEvent = new FilterEvent();
               filterEvent.setEventType("fliter_image");
               filterEvent.setSortList(null);
               MyApplication.getBus().post(filterEvent);
               e.printStackTrace();
            }
         }

         @Override
         public void onError(Request request, Exception e, int id) {
            try {
               // Only the first page swaps the whole view for a failure screen with retry. Later
               // pages set footer 3, and page keeps its incremented value.
               if (page == 1) {
                  loadingView.showFailed(false, id);
                  loadingView.setOnFailedClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                        loadingView.showLoading(false);
                        loadThreads(ForumListLatestReplyFragment.this.page, sortId, fid, filter_type_id, filter_sub_id, filter_type, filter_value);
                     }
                  });
               } else {
                  adapter.setFooterState(3);
               }
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }
      });
   }

   /**
    * Copies each TypesBean field by field into new objects. A null typeEntity or type list throws,
    * and the caller's catch handles it.
    */
   private ThemeTypeEntity copyThemeType(ThemeTypeEntity typeEntity) {
      ThemeTypeEntity tmpTypeEntity = new ThemeTypeEntity();
      tmpTypeEntity.setRequired(typeEntity.getRequired());
      List<TypesBean> tmpTypesBeanList = new ArrayList<>();
      for (int i = 0; i < typeEntity.getTypes().size(); i++) {
         TypesBean tmpTypesBean = new TypesBean();
         TypesBean typesBean = typeEntity.getTypes().get(i);
         tmpTypesBean.setFid(typesBean.getFid());
         tmpTypesBean.setPid(typesBean.getPid());
         tmpTypesBean.setRequired(typesBean.getRequired());
         tmpTypesBean.setSelect(typesBean.isSelect());
         tmpTypesBean.setTypeid(typesBean.getTypeid());
         tmpTypesBean.setTypename(typesBean.getTypename());
         tmpTypesBean.setUid(typesBean.getUid());
         tmpTypesBeanList.add(tmpTypesBean);
      }
      tmpTypeEntity.setTypes(tmpTypesBeanList);
      return tmpTypeEntity;
   }

   @Override
   public void scrollToTop() {
      if (recyclerView != null) {
         if (layoutManager.findFirstVisibleItemPosition() > 20) {   //在跳到顶部之前先快速滚到前面的位置
            recyclerView.scrollToPosition(20);
         }
         recyclerView.smoothScrollToPosition(0);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      MyApplication.getBus().unregister(this);
   }


   /**
    * Posts ReloadEvent type 1, which this fragment's own ReloadEvent handler treats as a full
    * reload. The event position minus topItemCount indexes the upload-failed list. Example:
    * position 5 with 3 topped threads gives index 2, which is set to state 0 with the new tid. A
    * non-numeric tid or a bad index is caught and printed.
    */
   public void onEvent(PublishForumSuccessEvent event) {
      LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "publish forum success");

      ReloadEvent reloadEvent = new ReloadEvent(1);
      MyApplication.getBus().post(reloadEvent);
      int uploadItemDBId = event.getPosition();
      try {

         if (uploadItemsAdded) {

            ForumListActivityEntity.DataEntity.ThreadEntity tmp = MyApplication.getUploadFailedList()
                  .get(uploadItemDBId - topItemCount);
            publishedTid = Integer.valueOf(event.getTid());
            tmp.setState(0);
            tmp.setTid(publishedTid);

            adapter.getThread(uploadItemDBId - topItemCount).setState(0);
            adapter.getThread(uploadItemDBId - topItemCount).setTid(publishedTid);

            adapter.notifyDataSetChanged();

         } else {
            MyApplication.getUploadFailedList().get(uploadItemDBId - topItemCount).setState(0);
            MyApplication.getUploadFailedList().get(uploadItemDBId - topItemCount).setTid(Integer.valueOf(event.getTid()));
            adapter.addUploadFailedItems(MyApplication.getUploadFailedList());

            uploadItemsAdded = true;

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds the list from the database first, then marks the entry state 2. Here the event
    * position indexes both lists directly, with no topItemCount offset. Every exception is
    * swallowed without logging.
    */
   public void onEvent(UploadForumFailedEvent event) {
      try {
         LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "publish forum failure");
         int uploadItemDBId = event.getPosition();

         LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "position: " + uploadItemDBId + "; enterAfterPublishForum: "+ enterAfterPublish + "; isAddUploadItemToAdapter: " + uploadItemsAdded);

         refreshUploadFailedList();
         MyApplication.getUploadFailedList().get(uploadItemDBId).setState(2);
         if (uploadItemsAdded) {
            adapter.getThread(uploadItemDBId).setState(2);
            adapter.notifyDataSetChanged();
         } else {
            adapter.addUploadFailedItems(MyApplication.getUploadFailedList());
         }


      } catch (Exception e) {

      }
   }

   /**
    * Acts only for tab 0. Unlike the other reload paths it leaves enterAfterPublish and loadState
    * unchanged.
    */
   public void onEvent(ForumRepublishedEvent event) {
      if (event.getTabIndex() == 0) {
         page = 1;
         if (filterChanged) {
            publishedTid = -1;
            filterChanged = false;
         }
         uploadItemsAdded = false;
         refreshUploadFailedList();
         loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);

      }
   }

   /**
    * A non-zero type triggers a full reload with loadState 1; type 0 only redraws the current
    * items.
    */
   public void onEvent(ReloadEvent event) {
      if (event.getType() != 0) {
         page = 1;
         loadState = 1;

         if (filterChanged) {
            publishedTid = -1;
            filterChanged = false;
         }
         enterAfterPublish = false;
         uploadItemsAdded = false;
         refreshUploadFailedList();
         loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);

      } else {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * A sortId other than -1 stops the next successful load from posting a TypesEvent.
    */
   public void onEvent(TypeSelectEvent event) {
      page = 1;
      loadState = 1;
      sortOrder = event.getSortOrder();
      sortId = event.getSortId();

      if (filterChanged) {
         publishedTid = -1;
         filterChanged = false;
      }
      enterAfterPublish = false;
      uploadItemsAdded = false;
      refreshUploadFailedList();
      loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);
   }

   /**
    * Acts only on "fliter_confirm" for tab 0. FilterEvents this fragment posts itself
    * ("fliter_image", "is_sort") fail this check.
    */
   public void onEvent(FilterEvent event) {
      if ("fliter_confirm".equals(event.getEventType()) && event.getTabIndex() == 0) {

         filterType = event.getFilterType();
         filterValue = event.getFilterValue();
         page = 1;

         if (filterChanged) {
            publishedTid = -1;
            filterChanged = false;
         }
         uploadItemsAdded = false;
         refreshUploadFailedList();
         loadThreads(page, sortId, forumId, filterTypeId, filterSubId, filterType, filterValue);

      }
   }

   /**
    * Logged out, it returns and leaves the shared list untouched. Otherwise it clears the list and
    * rebuilds it from rows matching this forum and the current uid, highest id first, turning each
    * row into a placeholder ThreadEntity.
    */
   private void refreshUploadFailedList() {

      if (UserManager.getInstance().isLogin() == false) {
         return;
      }

      MyApplication.getUploadFailedList().clear();

      String userID = "" + UserManager.getInstance().getUid();
      List<Forum_PublishEntity> uploadFailItemList = DatabaseManager.getInstance()
            .getForumPublishQuery()
            .where(Forum_PublishEntityDao.Properties.Fid.eq(forumId),
                  Forum_PublishEntityDao.Properties.Uid.eq(userID))
            .orderDesc(Forum_PublishEntityDao.Properties.Id)
            .list();


      // With no rows the shared list stays empty after the clear above.
      if (uploadFailItemList == null || uploadFailItemList.size() == 0) {
         LogUtils.logFormattedWithTag("getUploadFailItemList", " uploadFailItemList is null");
         return;
      } else {
         LogUtils.logFormattedWithTag("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());

         MyApplication.getUploadFailedList().clear();

         for (int i = 0; i < uploadFailItemList.size(); i++) {
            Forum_PublishEntity tmpPublishItem = uploadFailItemList.get(i);
            List<ForumImagePathEntity> imagePathList = tmpPublishItem.getImagePathList();

            ForumListActivityEntity.DataEntity.ThreadEntity item = new ForumListActivityEntity.DataEntity.ThreadEntity();
            item.setUploadItemDBId(tmpPublishItem.getId());
            // Right after a publish, only the first row (highest id) gets state 1; every other row
            // gets state 2.
            if (enterAfterPublish == true && i == 0) {
               item.setState(1);
            } else {
               item.setState(2);
            }
            item.setTid(0);
            // A non-numeric forumId throws NumberFormatException out to the caller.
            item.setFid(Integer.valueOf(forumId));

            // The title is used first; a blank title falls back to the post content.
            String subjectString = "" + tmpPublishItem.getForumTitle();
            if (StringUtils.isEmpty(subjectString.trim())) {
               subjectString = "" + tmpPublishItem.getForumContent();
            }

            // 去掉表情占位符 [s:数字]
            Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
            // Example: "[s:12]Great day[s:3]" becomes "Great day" after every match is removed.
            Matcher matcher = pattern.matcher(subjectString);
            while (matcher.find()) {
               subjectString = subjectString.replace(matcher.group(), "");
            }
            subjectString = subjectString.trim();

            // An empty subject, or one shorter than 6 characters, becomes a default built from the
            // username. A subject over 25 characters keeps its first 25, so 30 characters become
            // 25.
            if (StringUtils.isEmpty(subjectString)) {
               subjectString = "来自" + UserManager.getInstance().getUsername() + "的帖子";
            } else if (subjectString.length() > 25) {
               subjectString = subjectString.substring(0, 25);
            } else if (subjectString.length() < 6) {
               subjectString = "来自" + UserManager.getInstance().getUsername() + "的帖子";
            }

            item.setSubject(subjectString);
            item.setThreadtype(0);


            item.setAuthorid(UserManager.getInstance().getUid());
            item.setAuthor("" + UserManager.getInstance().getUsername());

            // Placeholder display values, since the post has no server data.
            item.setPostdate("刚刚");
            item.setHits(0);
            item.setReplies("0阅读");

            item.setIcon("");

            item.setFname("");
            item.setLastdate("");

            item.setAttnum("0");

            // attnum counts every stored image, but only the first three local paths become
            // thumbnails. Example: 5 images gives attnum "5" and 3 imgs.
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> tmpImageList = new ArrayList<>();
            if (imagePathList != null
                  && imagePathList.size() > 0) {
               int imagePathSize = imagePathList.size();

               item.setAttnum("" + imagePathSize);

               LogUtils.logFormattedWithTag("getUploadFailItemList", "imagePathSize: " + imagePathSize);
               for (int j = 0; j < (imagePathSize > 3 ? 3 : imagePathSize); j++) {
                  ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity tmpImgs =
                        new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                  tmpImgs.setAttachurl(imagePathList.get(j).getLocalImagePath());
                  tmpImageList.add(tmpImgs);
               }
            }
            item.setImgs(tmpImageList);


            // Appended in query order, so list index i matches the i-th row of the newest-first
            // query.
            MyApplication.getUploadFailedList() .add(item);
         }
      }
   }
}
