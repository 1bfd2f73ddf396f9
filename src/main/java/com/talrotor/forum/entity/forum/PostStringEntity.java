package com.talrotor.forum.entity.forum;

public class PostStringEntity {

    private int ret;
    private String text;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being non-static, every Data holds a hidden reference to the enclosing PostStringEntity,
     * which keeps that outer object reachable for as long as the Data is.
     */
    public class Data{
        /**
         * Same name as the outer data field but a plain string here, so getData().getData()
         * returns text, not another object.
         */
        private String data;
        private Params params;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        /**
         * Also non-static, so constructing one needs a Data instance, e.g. entity.getData().new
         * Params() once data has been set. With data still null, that expression throws
         * NullPointerException.
         */
        public class Params{
            private int fid;
            private int tid;
            private int touid;
            /**
             * Flag-like ints such as is_can_del, isping, isfavor and is_delete read 0 when never
             * set; the code here gives no meaning to any value.
             */
            private int is_can_del;

            private String threadTitle;
            private int isping;
            private int isfavor;
            private int pingnum;
            private String shareimg;
            private String sharelink;
            private String sharecontent;
            /**
             * Counts kept as ints. totalpages starts at 0, so a loop over pages from 1 to
             * totalpages runs zero times until it is set.
             */
            private int replies;
            private int totalpages;

            private int is_delete;
            private int package_id;
            private int package_status;
            private String direct;
            private String allow_edit_url;


            /**
             * Each accessor below follows one pattern: the setter stores its argument unchanged
             * and the getter returns the stored value.
             */
            public void setFid(int fid){
                this.fid=fid;
            }
            public int getFid(){
                return fid;
            }
            public void setTid(int tid){
                this.tid=tid;
            }
            public int getTid(){
                return tid;
            }
            public void setTouid(int touid){
                this.touid=touid;
            }
            public int getTouid(){
                return touid;
            }
            public void setThreadTitle(String threadTitle){
                this.threadTitle=threadTitle;
            }
            public String getThreadTitle(){
                return threadTitle;
            }
            public void setIsping(int isping){
                this.isping=isping;
            }
            public int getIsping(){
                return isping;
            }
            public void setIsfavor(int isfavor){
                this.isfavor=isfavor;
            }
            public int getIsfavor(){
                return isfavor;
            }
            public void setIs_can_del(int is_can_del){
                this.is_can_del=is_can_del;
            }
            public int getIs_can_del(){
                return is_can_del;
            }
            public void setSharelink(String sharelink){
                this.sharelink=sharelink;
            }
            public String getSharelink(){
                return sharelink;
            }
            public void setShareimg(String shareimg){
                this.shareimg=shareimg;
            }
            public String getShareimg(){
                return shareimg;
            }
            public void setSharecontent(String sharecontent){
                this.sharecontent=sharecontent;
            }
            public String getSharecontent(){
                return sharecontent;
            }
            public void setReplies(int replies){
                this.replies=replies;
            }
            public int getReplies(){
                return replies;
            }
            public void setTotalpages(int totalpages){
                this.totalpages=totalpages;
            }
            public int getTotalpages(){
                return totalpages;
            }
            public void setPingnum(int pingnum){
                this.pingnum=pingnum;
            }
            public int getPingnum(){
                return pingnum;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public int getPackage_id() {
                return package_id;
            }

            public void setPackage_id(int package_id) {
                this.package_id = package_id;
            }

            public int getPackage_status() {
                return package_status;
            }

            public void setPackage_status(int package_status) {
                this.package_status = package_status;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getAllow_edit_url() {
                return allow_edit_url;
            }

            public void setAllow_edit_url(String allow_edit_url) {
                this.allow_edit_url = allow_edit_url;
            }
        }
    }

    }
