/*
 * Turns a list of feed modules into an ordered list of vlayout sub-adapters and hands that list to
 * the DelegateAdapter base, which lays them out as one RecyclerView. setData is the entry point:
 * it clears the builder state, passes each module to addModuleItem, then installs the finished
 * list with setAdapters and refreshes. addModuleItem picks a sub-adapter by the module's numeric
 * type and turns the module's raw data into a typed entity through parseEntity. It usually follows
 * that sub-adapter with a divider chosen by addDivider. The cells list, the friend-header flag and
 * the shared view pool are the state these steps share, and cells is handed to the base only after
 * the whole input has been walked.
 */
package com.talrotor.forum.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.activity.infoflow.AdBannerAdapter;
import com.talrotor.forum.activity.infoflow.BannerAdapter;
import com.talrotor.forum.activity.infoflow.DividerAdapter;
import com.talrotor.forum.activity.infoflow.EmptyAdapter;
import com.talrotor.forum.activity.infoflow.FriendRecommendAdapter;
import com.talrotor.forum.activity.infoflow.GoodsDelegate;
import com.talrotor.forum.activity.infoflow.IconEntranceDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowListAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTasksAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.talrotor.forum.activity.infoflow.InfoFlowViewPagerAdDelegate;
import com.talrotor.forum.activity.infoflow.InfoFlowWeatherDelegate;
import com.talrotor.forum.activity.infoflow.NoImageDelegate;
import com.talrotor.forum.activity.infoflow.OneImageDelegate;
import com.talrotor.forum.activity.infoflow.PaiHotDelegate;
import com.talrotor.forum.activity.infoflow.PictureMixDelegate;
import com.talrotor.forum.activity.infoflow.PictureSlipAdapter2;
import com.talrotor.forum.activity.infoflow.PictureSlipDelegate;
import com.talrotor.forum.activity.infoflow.RollNoticeAdapter;
import com.talrotor.forum.activity.infoflow.SectionRecommendDelegate;
import com.talrotor.forum.activity.infoflow.SpecialFootAdapter;
import com.talrotor.forum.activity.infoflow.SpecialHeadAdapter;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter2 extends DelegateAdapter {

    /**
     * Sections in display order. One module can add several entries: its view plus one or more
     * DividerAdapter entries. The same list instance is cleared, refilled and passed to
     * setAdapters on every rebuild.
     */
    private List<DelegateAdapter.Adapter> cells = new ArrayList();

    private Context context;
    /**
     * Pool given to the delegates built for types 201, 202, 204, 211, 212, 213, 214 and 215.
     * addModuleItem raises a per-view-type cap on it before adding each of them, and those caps
     * stay set across later rebuilds.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * True once an EmptyAdapter has been placed ahead of a friend-recommend section in the current
     * build.
     */
    private boolean friendHeaderAdded;

    /**
     * layoutHelper and hasAnimator go straight to the DelegateAdapter base. context is passed to
     * every sub-adapter this class creates.
     */
    public InfoFlowAdapter2(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutHelper, boolean hasAnimator) {
        super(layoutHelper, hasAnimator);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    public void setData(List<ModuleItemEntity> infoFlowEntityList){
        cells.clear();
        friendHeaderAdded = false;
        if (infoFlowEntityList!=null){
            for (int i=0;i<infoFlowEntityList.size();i++){
                ModuleItemEntity moduleItemEntity = infoFlowEntityList.get(i);
                addModuleItem(moduleItemEntity);
            }
        }
        // The list is installed only after the loop, so the base never receives a half-built list.
        // notifyDataSetChanged then makes the RecyclerView rebind every position.
        setAdapters(cells);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and pushes the empty list to the base, just as setData does with null. It
     * does not reset friendHeaderAdded. Not named clear(): DelegateAdapter.setAdapters calls its own
     * clear() first, which this method must not replace.
     */
    public void clearCells(){
        cells.clear();
        setAdapters(cells);
        notifyDataSetChanged();
    }

    /**
     * Appends the cells for one module, chosen by getType(), and a type with no matching case adds
     * nothing. Each case parses getData() first and adds nothing when that yields null. Each case
     * except 115 then appends a divider picked by getLine(). This method is called recursively for
     * the children of a type-115 module, so nested modules share cells and the friend-header flag
     * with the top level.
     */
    private void addModuleItem(ModuleItemEntity moduleItemEntity){
        switch (moduleItemEntity.getType()){
            case 101:
                // The banner needs at least one item. Its own getType() then picks the view: 1 or
                // 4 use AdBannerAdapter, 2 or 3 use InfoFlowViewPagerAdDelegate, and any other
                // value drops the module along with its divider.
                InfoFlowViewPagerAdEntity infoFlowViewPagerAdEntity = parseEntity(moduleItemEntity.getData(),InfoFlowViewPagerAdEntity.class);
                if(infoFlowViewPagerAdEntity!=null&&infoFlowViewPagerAdEntity.getItems().size()>0){
                    if(infoFlowViewPagerAdEntity.getType() == 1||infoFlowViewPagerAdEntity.getType() == 4){
                        cells.add(new AdBannerAdapter(context,infoFlowViewPagerAdEntity));
                        addDivider(cells,moduleItemEntity.getLine());
                    }else if(infoFlowViewPagerAdEntity.getType() == 2){
                        // The third argument is the screen width divided by 3.3023 and truncated.
                        // With a screenWidth of 1080, 1080 / 3.3023 is about 327.05, so 327 is
                        // passed.
                        cells.add(new InfoFlowViewPagerAdDelegate(context,infoFlowViewPagerAdEntity,(int) (AppConstants.screenWidth/3.3023)));
                        addDivider(cells,moduleItemEntity.getLine());
                    }else if(infoFlowViewPagerAdEntity.getType() == 3){
                        cells.add(new InfoFlowViewPagerAdDelegate(context,infoFlowViewPagerAdEntity,(int) (AppConstants.screenWidth/3.3023)));
                        addDivider(cells,moduleItemEntity.getLine());
                    }
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity infoFlowFriendRecommendEntity = parseEntity(moduleItemEntity.getData(),InfoFlowFriendRecommendEntity.class);
                if(infoFlowFriendRecommendEntity!=null){
                    if (!friendHeaderAdded){
                        friendHeaderAdded = true;
                        cells.add(new EmptyAdapter(context));
                    }
                    cells.add(new FriendRecommendAdapter(context,infoFlowFriendRecommendEntity));
                    // Only the first friend-recommend module in a run of setData gets the
                    // EmptyAdapter header. setData resets the flag, so each rebuild gets its own
                    // header.
                    addDivider(cells,moduleItemEntity.getLine());
                }

                break;

            // Cases 111 to 114 all parse the same InfoFlowListEntity class and differ only in
            // which adapter renders it.
            case 111:
                InfoFlowListEntity noImageFlowEntity = parseEntity(moduleItemEntity.getData(),InfoFlowListEntity.class);
                if(noImageFlowEntity!=null){
                    cells.add(new NoImageDelegate(context,noImageFlowEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 112:
                InfoFlowListEntity onePicFlowEntity = parseEntity(moduleItemEntity.getData(),InfoFlowListEntity.class);
                if(onePicFlowEntity!=null){
                    cells.add(new OneImageDelegate(context,onePicFlowEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 113:
                InfoFlowListEntity threeImageEntity = parseEntity(moduleItemEntity.getData(),InfoFlowListEntity.class);
                if(threeImageEntity!=null){
                    cells.add(new InfoFlowListAdapter(context,threeImageEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 114:

                InfoFlowListEntity infoFlowBannerEntity = parseEntity(moduleItemEntity.getData(),InfoFlowListEntity.class);
                if(infoFlowBannerEntity!=null){
                    cells.add(new BannerAdapter(context,infoFlowBannerEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 115:
                // Wraps its child modules between a header and a footer. The order is
                // SpecialHeadAdapter, DividerAdapter(1), the cells of each child as addModuleItem
                // builds them (each with its own line divider), SpecialFootAdapter, then
                // DividerAdapter(3). The module's own getLine() is not consulted.
                InfoFlowSpecialEntity  infoFlowSpecialEntity = parseEntity(moduleItemEntity.getData(),InfoFlowSpecialEntity.class);
                if(infoFlowSpecialEntity!=null){
                    cells.add(new SpecialHeadAdapter(context,infoFlowSpecialEntity));
                    cells.add(new DividerAdapter(context, 1));
                    // A child of type 115 recurses again, nesting another header and footer inside
                    // this one. A child that parses to null simply leaves nothing between the
                    // header and footer.
                    for (ModuleItemEntity specialItem:infoFlowSpecialEntity.getItems())
                        addModuleItem(specialItem);
                    cells.add(new SpecialFootAdapter(context,infoFlowSpecialEntity));
                    cells.add(new DividerAdapter(context, 3));
                }
                break;

            case 201:
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = parseEntity(moduleItemEntity.getData(),InfoFlowIconEntranceEntity.class);
                if(infoFlowIconEntranceEntity!=null){
                    // Caps view type 1000 in the shared pool at 20 before creating the delegate
                    // that receives the pool. Repeated type-201 modules just set the same value
                    // again.
                    recycledViewPool.setMaxRecycledViews(1000,20);
                    cells.add(new IconEntranceDelegate(context, infoFlowIconEntranceEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 202:
                final InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(moduleItemEntity.getData(),InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    // Same pattern as type 201 with a cap of 5. Each pooled case uses its own
                    // view-type number (1000 to 1006, then 1011), so their caps do not overwrite
                    // one another.
                    recycledViewPool.setMaxRecycledViews(1001,5);
                    cells.add(new PictureSlipAdapter2(context,pictureSlipEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;


            case 203:
                final InfoFlowPictureMixEntity pictureMixEntity = parseEntity(moduleItemEntity.getData(),InfoFlowPictureMixEntity.class);
                // Needs a non-null item list with at least three entries. With two or fewer, the
                // module is dropped along with its divider.
                if (pictureMixEntity != null&&pictureMixEntity.getItems()!=null&&pictureMixEntity.getItems().size()>=3) {
                    cells.add(new PictureMixDelegate(context,pictureMixEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = parseEntity(moduleItemEntity.getData(),InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002,5);
                    cells.add(new com.talrotor.forum.activity.infoflow.PictureSlipAdapter(context,infoFlowCardEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(moduleItemEntity.getData(),InfoFlowTxtEntranceEntity.class);
                // Same three-item minimum as type 203.
                if(txtEntranceEntity!=null&&txtEntranceEntity.getItems()!=null&&txtEntranceEntity.getItems().size()>=3){
                    cells.add(new InfoFlowTxtEntranceAdapter(context,txtEntranceEntity));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = parseEntity(moduleItemEntity.getData(),InfoFlowRollNoticeEntity.class);
                if(infoFlowRollNoticeEntity!=null){
                    cells.add(new RollNoticeAdapter(context,infoFlowRollNoticeEntity));
                    // This fixed DividerAdapter(1) always follows the notice. addDivider may then
                    // add a second divider from getLine(), so a line value of 1 yields two type-1
                    // dividers in a row.
                    cells.add(new DividerAdapter(context, 1));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity = parseEntity(moduleItemEntity.getData(),InfoFlowMasterEntity.class);
                if(infoFlowMasterEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1003,5);
                    cells.add(new PictureSlipDelegate(context,infoFlowMasterEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(moduleItemEntity.getData(),InfoFlowTopicRecommendEntity.class);
                if(topicRecommendEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1004,5);
                    cells.add(new InfoFlowTopicRecommendAdapter(context,topicRecommendEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 207:
                InfoFlowWeatherEntity infoFlowWeatherEntity= parseEntity(moduleItemEntity.getData(),InfoFlowWeatherEntity.class);
                if(infoFlowWeatherEntity!=null){
                    cells.add(new InfoFlowWeatherDelegate(context,infoFlowWeatherEntity));
                    // As with type 206, the fixed divider comes before any divider chosen by the
                    // line value.
                    cells.add(new DividerAdapter(context, 1));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 214:
                InfoFlowSectionRecommendEntity infoFlowSectionRecommendEntity = parseEntity(moduleItemEntity.getData(),InfoFlowSectionRecommendEntity.class);
                if(infoFlowSectionRecommendEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1005,7);
                    cells.add(new SectionRecommendDelegate(context, infoFlowSectionRecommendEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;

            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTasksEntity.class);
                if (infoFlowTasksEntity != null) {
                    cells.add(new InfoFlowTasksAdapter(context,infoFlowTasksEntity));
                    addDivider(cells, moduleItemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity infoFlowGoodsEntity = parseEntity(moduleItemEntity.getData(),InfoFlowGoodsEntity.class);
                if(infoFlowGoodsEntity!=null){
                    recycledViewPool.setMaxRecycledViews(1006,7);
                    cells.add(new GoodsDelegate(context, infoFlowGoodsEntity,recycledViewPool));
                    addDivider(cells,moduleItemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity infoFlowPaiHotEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (infoFlowPaiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011,10);
                    cells.add(new PaiHotDelegate(context, infoFlowPaiHotEntity,recycledViewPool));
                    addDivider(cells, moduleItemEntity.getLine());
                }
                break;
        }
    }
    /**
     * Converts the module's raw data into clazz by serializing the JSONObject back to a JSON
     * string and parsing that string into the target class. If obj is not a JSONObject, the cast
     * throws ClassCastException and the result is null, which every caller treats as skipping the
     * module. No other exception is caught here. The return type is unchecked: T is inferred from
     * the variable receiving the result, so clazz and that variable must name the same type.
     */
    private <T> T parseEntity(Object obj,Class clazz){
        try {
            return (T) JSON.parseObject(((JSONObject) obj).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    // appends the divider matching the module's line style
    private void addDivider(List<DelegateAdapter.Adapter> cells,int lineType){
        // Only 1, 2 and 3 add a divider, each passing the same value to DividerAdapter. Any other
        // value, such as 0, adds none.
        switch (lineType){
            case 1:
                cells.add(new DividerAdapter(context, 1));
                break;
            case 2:
                cells.add(new DividerAdapter(context, 2));
                break;
            case 3:
                cells.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
