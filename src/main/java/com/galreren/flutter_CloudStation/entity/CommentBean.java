/*
 * Holds one page of comments as plain fields, in two separate shapes. In the first, status,
 * pageTotal and data have getters only. In the second, count and list have both getters and
 * setters. Each comment is a DataInfo, and each DataInfo nests its replies as ReplyInfo objects,
 * so a caller walks from the outer bean through data or list into commentReplyList. Every value,
 * counts and ratings included, is held as a String, so callers parse and null-check before use.
 * Nothing is copied or validated: getters hand back the stored references and setters replace
 * them.
 */
package com.galreren.flutter_CloudStation.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

import java.util.ArrayList;

//评论列表实体
public class CommentBean extends BaseBean {
    // The native screens' reply shape: status, the comments in data, and their total.
    private String status;
    /**
     * pageTotal is text like every other field, so a value such as "3" must be parsed before it is
     * used as a number. This class offers only a getter for it, so it stays null unless something
     * writes the private field directly.
     */
    private String pageTotal;
    /**
     * data is kept apart from list below. Filling one never fills the other, so a reader must know
     * which shape the bean arrived in.
     */
    private ArrayList<DataInfo> data;

    /**
     * Returns the raw status text with no check. Callers compare it as a string, and it is null
     * when it was never set.
     */
    public String getStatus() {
        return status;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean. It is null rather than empty when no comments were stored.
     */
    public ArrayList<DataInfo> getData() {
        return data;
    }

    /**
     * count and list have no access modifier, so any code in this package can read or overwrite
     * them directly and skip the setters.
     */
    String count;
    /**
     * list is a second holder for DataInfo items and does not depend on data. Its getter and
     * setter share the same reference.
     */
    ArrayList<DataInfo> list;

    /**
     * count is text. For example, a value of "12" needs Integer.parseInt before any arithmetic,
     * and parseInt throws NumberFormatException on null or non-numeric text, so check it first.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<DataInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as it is. Later changes the caller makes to that list
     * show up in this bean, and passing null clears the field.
     */
    public void setList(ArrayList<DataInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints only count and list; status, pageTotal and data do not appear. For example, count
        // "5" with an empty list gives CommentBean{count='5', list=[]}, and a bean with nothing
        // set gives CommentBean{count='null', list=null}.
        return "CommentBean{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One comment with its author details, its media, and the item it is attached to. Beside the
     * text and stars it carries groups of fields for a sku/spu, a venue, an activity, a room, a
     * video and an information entry, and any of these may be null.
     */
    public static class DataInfo extends BaseBean {
        /**
         * Flag-like fields such as userIsFollow, userIsWant and commentIsTop are Strings, not
         * booleans. They are tested by string comparison, and a null has to be handled apart from
         * any false-like value.
         */
        private String userIsFollow;
        private String commentImgUrl;
        private String commentUserNickName;
        private String commentTime;
        private String commentUserSex;
        private String commentRemark;
        private String userHeadImgUrl;
        /**
         * The star rating is text. For example, "4" must be parsed to a number before it can be
         * averaged or used to draw stars, and it may be null.
         */
        private String commentStar;
        private String commentId;
        /**
         * Replies nest inside each comment, one ReplyInfo per element. The list is null, not
         * empty, when none was stored.
         */
        private ArrayList<ReplyInfo> commentReplyList;
        /**
         * Audio and video sizes and lengths are Strings too. This class fixes no unit or format,
         * so callers must agree on one with whatever fills these fields.
         */
        private String commentAudioUrl;
        private String commentAudioSize;
        private String commentAudioTimeLength;
        private String commentVideoTimeLength;
        private String commentAudioTime;
        /**
         * wantgoCount is a count held as text. Changing userIsWant does not update it, because
         * nothing here keeps the two in step.
         */
        private String wantgoCount;
        private String userIsWant;
        private String commentIsTop;
        private String userLevelRank;
        private String commentType;
        /**
         * skuId through roomName link the comment to the item it was written about. Nothing here
         * ties the groups together or requires any particular group to be set.
         */
        private String skuId;
        private String skuSpuName;
        private String spuId;
        private String skuImage;
        private String venueId;
        private String venueIconUrl;
        private String venueName;
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String roomId;
        private String roomName;
        /**
         * Kept as a String apart from commentTime. Each is returned exactly as stored, with no
         * parsing or ordering between them.
         */
        private String commentAuditTime;//审核通过时间
        private String videoCoverurl;
        private String videoTitle;
        private String videoId;
        private String informationTitle;
        private String informationId;
        private String informationIconUrl;
        private String roomPicUrl;
        /**
         * The author's id sits apart from commentUserNickName, so display text and identity can be
         * changed independently.
         */
        private String commentUserId;


        public String getUserIsFollow() {
            return userIsFollow;
        }

        public void setUserIsFollow(String userIsFollow) {
            this.userIsFollow = userIsFollow;
        }

        /**
         * Returns the id exactly as stored, which may be null. Compare it with equals, not ==,
         * because both values are Strings.
         */
        public String getCommentUserId() {
            return commentUserId;
        }

        public void setCommentUserId(String commentUserId) {
            this.commentUserId = commentUserId;
        }

        public String getRoomPicUrl() {
            return roomPicUrl;
        }

        public void setRoomPicUrl(String roomPicUrl) {
            this.roomPicUrl = roomPicUrl;
        }

        public String getInformationTitle() {
            return informationTitle;
        }

        public void setInformationTitle(String informationTitle) {
            this.informationTitle = informationTitle;
        }

        public String getInformationId() {
            return informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getInformationIconUrl() {
            return informationIconUrl;
        }

        public void setInformationIconUrl(String informationIconUrl) {
            this.informationIconUrl = informationIconUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoCoverurl() {
            return videoCoverurl;
        }

        public void setVideoCoverurl(String videoCoverurl) {
            this.videoCoverurl = videoCoverurl;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getVenueIconUrl() {
            return venueIconUrl;
        }

        public void setVenueIconUrl(String venueIconUrl) {
            this.venueIconUrl = venueIconUrl;
        }

        public String getActivityIconUrl() {
            return activityIconUrl;
        }

        public void setActivityIconUrl(String activityIconUrl) {
            this.activityIconUrl = activityIconUrl;
        }

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuSpuName() {
            return skuSpuName;
        }

        public void setSkuSpuName(String skuSpuName) {
            this.skuSpuName = skuSpuName;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSkuImage() {
            return skuImage;
        }

        public void setSkuImage(String skuImage) {
            this.skuImage = skuImage;
        }

        public String getVenueId() {
            return venueId;
        }

        public void setVenueId(String venueId) {
            this.venueId = venueId;
        }

        public String getVenueName() {
            return venueName;
        }

        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getCommentAuditTime() {
            return commentAuditTime;
        }

        public void setCommentAuditTime(String commentAuditTime) {
            this.commentAuditTime = commentAuditTime;
        }

        public String getUserLevelRank() {
            return userLevelRank;
        }

        public void setUserLevelRank(String userLevelRank) {
            this.userLevelRank = userLevelRank;
        }

        public String getCommentIsTop() {
            return commentIsTop;
        }

        public void setCommentIsTop(String commentIsTop) {
            this.commentIsTop = commentIsTop;
        }

        public String getUserIsWant() {
            return userIsWant;
        }

        public void setUserIsWant(String userIsWant) {
            this.userIsWant = userIsWant;
        }

        public String getWantgoCount() {
            return wantgoCount;
        }

        public void setWantgoCount(String wantgoCount) {
            this.wantgoCount = wantgoCount;
        }

        public String getCommentVideoTimeLength() {
            return commentVideoTimeLength;
        }

        public void setCommentVideoTimeLength(String commentVideoTimeLength) {
            this.commentVideoTimeLength = commentVideoTimeLength;
        }

        public String getCommentAudioTime() {
            return commentAudioTime;
        }

        public void setCommentAudioTime(String commentAudioTime) {
            this.commentAudioTime = commentAudioTime;
        }

        public String getCommentAudioUrl() {
            return commentAudioUrl;
        }

        public void setCommentAudioUrl(String commentAudioUrl) {
            this.commentAudioUrl = commentAudioUrl;
        }

        public String getCommentAudioSize() {
            return commentAudioSize;
        }

        public void setCommentAudioSize(String commentAudioSize) {
            this.commentAudioSize = commentAudioSize;
        }

        public String getCommentAudioTimeLength() {
            return commentAudioTimeLength;
        }

        public void setCommentAudioTimeLength(String commentAudioTimeLength) {
            this.commentAudioTimeLength = commentAudioTimeLength;
        }

        /**
         * Returns the live reply list. A later setCommentReplyList swaps the field reference but
         * leaves any list already handed out unchanged.
         */
        public ArrayList<ReplyInfo> getCommentReplyList() {
            return commentReplyList;
        }

        /**
         * Keeps the given list reference without copying it. Replies the caller adds to that list
         * afterwards appear under this comment.
         */
        public void setCommentReplyList(ArrayList<ReplyInfo> commentReplyList) {
            this.commentReplyList = commentReplyList;
        }

        /**
         * commentImgUrl is a single String. Any splitting into several images is left to the
         * caller.
         */
        public String getCommentImgUrl() {
            return commentImgUrl;
        }

        public void setCommentImgUrl(String commentImgUrl) {
            this.commentImgUrl = commentImgUrl;
        }

        public String getCommentUserNickName() {
            return commentUserNickName;
        }

        public void setCommentUserNickName(String commentUserNickName) {
            this.commentUserNickName = commentUserNickName;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public String getCommentUserSex() {
            return commentUserSex;
        }

        public void setCommentUserSex(String commentUserSex) {
            this.commentUserSex = commentUserSex;
        }

        public String getCommentRemark() {
            return commentRemark;
        }

        public void setCommentRemark(String commentRemark) {
            this.commentRemark = commentRemark;
        }

        public String getUserHeadImgUrl() {
            return userHeadImgUrl;
        }

        public void setUserHeadImgUrl(String userHeadImgUrl) {
            this.userHeadImgUrl = userHeadImgUrl;
        }

        public String getCommentStar() {
            return commentStar;
        }

        public void setCommentStar(String commentStar) {
            this.commentStar = commentStar;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public String toString() {
            // Builds a one-line dump of every field in declaration order, each wrapped in single
            // quotes except commentReplyList. That list is printed in ArrayList's bracketed form
            // through each element's own toString. Unset fields appear as 'null', for example
            // commentStar='null'.
            return "DataInfo{" +
                    "userIsFollow='" + userIsFollow + '\'' +
                    ", commentImgUrl='" + commentImgUrl + '\'' +
                    ", commentUserNickName='" + commentUserNickName + '\'' +
                    ", commentTime='" + commentTime + '\'' +
                    ", commentUserSex='" + commentUserSex + '\'' +
                    ", commentRemark='" + commentRemark + '\'' +
                    ", userHeadImgUrl='" + userHeadImgUrl + '\'' +
                    ", commentStar='" + commentStar + '\'' +
                    ", commentId='" + commentId + '\'' +
                    ", commentReplyList=" + commentReplyList +
                    ", commentAudioUrl='" + commentAudioUrl + '\'' +
                    ", commentAudioSize='" + commentAudioSize + '\'' +
                    ", commentAudioTimeLength='" + commentAudioTimeLength + '\'' +
                    ", commentVideoTimeLength='" + commentVideoTimeLength + '\'' +
                    ", commentAudioTime='" + commentAudioTime + '\'' +
                    ", wantgoCount='" + wantgoCount + '\'' +
                    ", userIsWant='" + userIsWant + '\'' +
                    ", commentIsTop='" + commentIsTop + '\'' +
                    ", userLevelRank='" + userLevelRank + '\'' +
                    ", commentType='" + commentType + '\'' +
                    ", skuId='" + skuId + '\'' +
                    ", skuSpuName='" + skuSpuName + '\'' +
                    ", spuId='" + spuId + '\'' +
                    ", skuImage='" + skuImage + '\'' +
                    ", venueId='" + venueId + '\'' +
                    ", venueIconUrl='" + venueIconUrl + '\'' +
                    ", venueName='" + venueName + '\'' +
                    ", activityId='" + activityId + '\'' +
                    ", activityName='" + activityName + '\'' +
                    ", activityIconUrl='" + activityIconUrl + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", commentAuditTime='" + commentAuditTime + '\'' +
                    ", videoCoverurl='" + videoCoverurl + '\'' +
                    ", videoTitle='" + videoTitle + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", informationTitle='" + informationTitle + '\'' +
                    ", informationId='" + informationId + '\'' +
                    ", informationIconUrl='" + informationIconUrl + '\'' +
                    ", roomPicUrl='" + roomPicUrl + '\'' +
                    ", commentUserId='" + commentUserId + '\'' +
                    '}';
        }

        /**
         * One reply to a comment. Beside the reply's own id, text, image and author fields, it
         * carries countPage, firstResult, orderByClause, page, rows and total, all as Strings.
         * This class stores them but never relates one to another.
         */
        public static class ReplyInfo extends BaseBean {
            /**
             * commentId is held again on each reply. Nothing keeps it equal to the enclosing
             * DataInfo's commentId, so a mismatch goes unnoticed here.
             */
            private String commentId;
            private String countPage;
            private String firstResult;
            private String orderByClause;
            private String page;
            private String replyContent;
            private String replyId;
            private String replyImg;
            private String rows;
            /**
             * There are two separate name fields for the author, with userType beside them. This
             * class does not choose between them, so display code decides which to show, for
             * example by checking which one is non-null.
             */
            private String sysUserName;
            private String terminalUserName;
            /**
             * total, page and rows are text. For example, total "25" and rows "10" must both be
             * parsed before any page count can be worked out from them.
             */
            private String total;
            private String userId;
            private String userType;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getCountPage() {
                return countPage;
            }

            public void setCountPage(String countPage) {
                this.countPage = countPage;
            }

            public String getFirstResult() {
                return firstResult;
            }

            public void setFirstResult(String firstResult) {
                this.firstResult = firstResult;
            }

            public String getOrderByClause() {
                return orderByClause;
            }

            /**
             * Stored as given, with no check on its content.
             */
            public void setOrderByClause(String orderByClause) {
                this.orderByClause = orderByClause;
            }

            public String getPage() {
                return page;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public String getReplyId() {
                return replyId;
            }

            public void setReplyId(String replyId) {
                this.replyId = replyId;
            }

            public String getReplyImg() {
                return replyImg;
            }

            public void setReplyImg(String replyImg) {
                this.replyImg = replyImg;
            }

            public String getRows() {
                return rows;
            }

            public void setRows(String rows) {
                this.rows = rows;
            }

            public String getSysUserName() {
                return sysUserName;
            }

            public void setSysUserName(String sysUserName) {
                this.sysUserName = sysUserName;
            }

            public String getTerminalUserName() {
                return terminalUserName;
            }

            public void setTerminalUserName(String terminalUserName) {
                this.terminalUserName = terminalUserName;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * userType is returned exactly as set, and the setter below accepts any value,
             * including null.
             */
            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

        }
    }
}
