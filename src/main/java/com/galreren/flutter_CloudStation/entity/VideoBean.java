/*
 * Holds one video's details as plain strings, with a getter and setter pair for each field and a
 * toString for logging. Every value is a String, including ids, counts such as comments, forwards
 * and want-go totals, and flags such as deleted, check status and recommend. Callers therefore
 * parse these values themselves and must expect null for any field never set. Field declarations
 * sit between the accessors in no fixed order, which Java accepts wherever they appear.
 */
package com.galreren.flutter_CloudStation.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Has no declared constructor, so each instance starts with every field null and is filled only
 * through the setters.
 */
public class VideoBean extends BaseBean {

    /**
     * Read and written only through getVideoHot and setVideoHot, and left out of toString.
     */
    private String videoHot;

    /**
     * Printed first in toString; a null id prints as the word null inside the quotes rather than
     * failing, because string concatenation turns null into that text.
     */
    private String videoId;

    /**
     * Neither shareUrl nor shareListUrl appears in toString, so a logged bean does not show which
     * share links were set.
     */
    private String shareUrl;

    private String shareListUrl;

    /**
     * Both status fields are raw text with no default and no check of allowed values, so any
     * string passes through their setters.
     */
    private String videoIsDel;

    private String videoCheckStatus;

    private String videoTitle;

    /**
     * The first and second category are independent strings; nothing here keeps them consistent
     * with each other or with videoFirstCategoryName.
     */
    private String videoSecondCategory;

    private String videoCreateUser;

    private String videoFirstCategory;

    private String videoCoverUrl;

    private String organizationLogoUrl;

    /**
     * A count held as text; arithmetic on it needs a parse first, which throws on null or
     * non-numeric text.
     */
    private String commentNum;

    /**
     * These three fields are declared here while their accessors appear further down; userId is
     * also the last entry printed by toString.
     */
    private String relateActivity;
    private String relateCommodity;
    private String userId;

    /**
     * Builds a one-line summary by concatenating 26 fields in a fixed order, each wrapped in
     * single quotes; a bean with only videoId set to v1 yields VideoBean{videoId='v1',
     * videoTitle='null', ...}. The share fields, categoryName, the channel tag fields and the
     * three count fields commentNum, forwardNum and videoHot are not included.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "videoId='" + videoId + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", relateActivity='" + relateActivity + '\'' +
                ", relateVenue='" + relateVenue + '\'' +
                ", relateCommodity='" + relateCommodity + '\'' +
                ", relateCommodityTime='" + relateCommodityTime + '\'' +
                ", relateYj='" + relateYj + '\'' +
                ", officialRganization='" + officialRganization + '\'' +
                ", videoDescribe='" + videoDescribe + '\'' +
                ", videoIsDel='" + videoIsDel + '\'' +
                ", videoCheckStatus='" + videoCheckStatus + '\'' +
                ", videoCreateUser='" + videoCreateUser + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoFirstCategory='" + videoFirstCategory + '\'' +
                ", videoSecondCategory='" + videoSecondCategory + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", channelId='" + channelId + '\'' +
                ", videoTag='" + videoTag + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", organizationLogoUrl='" + organizationLogoUrl + '\'' +
                ", wantGoNum='" + wantGoNum + '\'' +
                ", ifwantGo='" + ifwantGo + '\'' +
                ", videoFirstCategoryName='" + videoFirstCategoryName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getShareListUrl() {
        return shareListUrl;
    }

    public void setShareListUrl(String shareListUrl) {
        this.shareListUrl = shareListUrl;
    }

    public String getVideoHot() {
        return videoHot;
    }

    public void setVideoHot(String videoHot) {
        this.videoHot = videoHot;
    }

    private String videoUrl;

    private String videoTime;

    /**
     * Another count stored as text, left out of toString like commentNum.
     */
    private String forwardNum;

    public String getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * shareTitle, shareImgUrl and shareDesc are separate from videoTitle, videoCoverUrl and
     * videoDescribe; setting one set does not fill the other.
     */
    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    /**
     * Declared after the accessors that use them, which Java allows for fields.
     */
    private String shareImgUrl;
    private String shareDesc;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String categoryName;
    /**
     * channelTags and channelTagStr are two separate strings; setting one does not update the
     * other.
     */
    private String channelTags;
    private String channelTagStr;

    public String getChannelTags() {
        return channelTags;
    }

    public void setChannelTags(String channelTags) {
        this.channelTags = channelTags;
    }

    public String getChannelTagStr() {
        return channelTagStr;
    }

    public void setChannelTagStr(String channelTagStr) {
        this.channelTagStr = channelTagStr;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getRelateActivity() {
        return relateActivity;
    }

    public void setRelateActivity(String relateActivity) {
        this.relateActivity = relateActivity;
    }

    public String getRelateVenue() {
        return relateVenue;
    }

    public void setRelateVenue(String relateVenue) {
        this.relateVenue = relateVenue;
    }

    private String relateVenue;

    public String getRelateCommodity() {
        return relateCommodity;
    }

    public void setRelateCommodity(String relateCommodity) {
        this.relateCommodity = relateCommodity;
    }

    public String getRelateCommodityTime() {
        return relateCommodityTime;
    }

    public void setRelateCommodityTime(String relateCommodityTime) {
        this.relateCommodityTime = relateCommodityTime;
    }

    private String relateCommodityTime;

    public String getRelateYj() {
        return relateYj;
    }

    public void setRelateYj(String relateYj) {
        this.relateYj = relateYj;
    }

    /**
     * Used as named; it is printed in toString next to the other relate fields.
     */
    private String relateYj;

    public String getOfficialRganization() {
        return officialRganization;
    }

    public void setOfficialRganization(String officialRganization) {
        this.officialRganization = officialRganization;
    }

    private String officialRganization;

    public String getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    private String videoDescribe;


    public String getVideoIsDel() {
        return videoIsDel;
    }

    public void setVideoIsDel(String videoIsDel) {
        this.videoIsDel = videoIsDel;
    }

    public String getVideoCheckStatus() {
        return videoCheckStatus;
    }

    public void setVideoCheckStatus(String videoCheckStatus) {
        this.videoCheckStatus = videoCheckStatus;
    }

    public String getVideoCreateUser() {
        return videoCreateUser;
    }

    public void setVideoCreateUser(String videoCreateUser) {
        this.videoCreateUser = videoCreateUser;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getVideoFirstCategory() {
        return videoFirstCategory;
    }

    public void setVideoFirstCategory(String videoFirstCategory) {
        this.videoFirstCategory = videoFirstCategory;
    }

    public String getVideoSecondCategory() {
        return videoSecondCategory;
    }

    public void setVideoSecondCategory(String videoSecondCategory) {
        this.videoSecondCategory = videoSecondCategory;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * Named like a boolean but stored as a String, so callers compare text instead of testing true
     * or false, and null means it was never set.
     */
    private String isRecommend;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private String channelId;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    private String videoTag;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationLogoUrl() {
        return organizationLogoUrl;
    }

    public void setOrganizationLogoUrl(String organizationLogoUrl) {
        this.organizationLogoUrl = organizationLogoUrl;
    }

    /**
     * Printed in toString next to organizationLogoUrl, though the two are set independently.
     */
    private String organizationName;

    public String getWantGoNum() {
        return wantGoNum;
    }

    public void setWantGoNum(String wantGoNum) {
        this.wantGoNum = wantGoNum;
    }

    /**
     * The count and the ifwantGo flag are set separately; nothing here changes wantGoNum when
     * ifwantGo changes.
     */
    private String wantGoNum;

    public String getIfwantGo() {
        return ifwantGo;
    }

    public void setIfwantGo(String ifwantGo) {
        this.ifwantGo = ifwantGo;
    }

    private String ifwantGo;

    public String getVideoFirstCategoryName() {
        return videoFirstCategoryName;
    }

    public void setVideoFirstCategoryName(String videoFirstCategoryName) {
        this.videoFirstCategoryName = videoFirstCategoryName;
    }

    /**
     * A display name kept apart from the videoFirstCategory value; the class does not derive one
     * from the other.
     */
    private String videoFirstCategoryName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
