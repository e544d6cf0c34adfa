/*
 * Turns each app action into a parameter map and hands it, with a caller-supplied BaseCallBack, to
 * the shared OkHttpManager along with the matching UrlHelper address. Callers get the single
 * instance from getInstance and then call request methods on it; the class keeps no state beyond
 * that instance, and each call builds a fresh HashMap. Most methods go through postRequest. The
 * four file methods use postUploadSingleImage with a File built from a path, and videoUploadAuth
 * alone returns an okhttp3.Response instead of taking a callback. Much of the work is renaming
 * arguments into the server's key names and deciding whether an absent value is left out, sent as
 * null or replaced by a default.
 */
package com.am.doubo.network;

import android.text.TextUtils;

import com.am.doubo.entity.PhoneBean;
import com.am.doubo.utils.EmptyUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ok {

    /**
     * Shared instance, created on the first getInstance call and never reset by this class.
     */
    private static Ok ok;
    /**
     * Creates the instance only while the field is still null and otherwise returns the stored
     * one.
     */
    public static Ok getInstance(){
        if (ok==null){
            ok=new Ok();
        }
        return ok;
    }

    /**
     * Selector values for userSearch's type argument: WILLO_NUMBER makes the key go out as
     * willNumber and NICKE_NAME as nickName.
     */
    public static final int WILLO_NUMBER = 0;
    public static final int NICKE_NAME = 1;

    /**
     * Sends only the order identifier; the string is passed through unchanged under orderId, with
     * no check for null or empty.
     */
    public void ali_pay(String orderId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpManager.getInstance().postRequest(UrlHelper.ALI_PAY, map, baseCallBack);
    }

    /**
     * atteintionAdd and atteintionCancel send the same single-key body, attentionedId, and differ
     * only in the UrlHelper address, so add and cancel are told apart by endpoint alone.
     */
    public void atteintionAdd(int attentionedId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("attentionedId", attentionedId);
        OkHttpManager.getInstance().postRequest(UrlHelper.ATTENTION_ADD, map, baseCallBack);
    }

    public void atteintionCancel(int attentionedId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("attentionedId", attentionedId);
        OkHttpManager.getInstance().postRequest(UrlHelper.ATTENTION_CANCEL, map, baseCallBack);
    }

    /**
     * The only request here whose address is a literal string rather than a UrlHelper constant, so
     * editing UrlHelper does not affect it; the body is an empty map.
     */
    public void checkUpdate(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest("http://app.sample.example/api/app/version", map, baseCallBack);
    }

    /**
     * coin posts the chosen coinId, while coin_list below posts an empty map and relies on the
     * address alone.
     */
    public void coin(int coinId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("coinId", coinId);
        OkHttpManager.getInstance().postRequest(UrlHelper.COIN, map, baseCallBack);
    }

    public void coin_list(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.COIN_LIST, map, baseCallBack);
    }

    /**
     * keyWord is added only when EmptyUtils reports it non-empty, so a blank search leaves the key
     * out of the map entirely rather than storing null; pageNum and pageSize are always present.
     */
    public void getHomeVideoList(int pageNum, int pageSize, String keyWord, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (EmptyUtils.isNotEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_LIST, map, baseCallBack);
    }

    /**
     * Unlike getHomeVideoList, the map always contains keyWord: an empty keyword is stored as an
     * explicit null value, which HashMap permits, so how it appears in the body depends on
     * OkHttpManager's encoding.
     */
    public void getMusicList(int pageNum, int pageSize, String keyWord, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (EmptyUtils.isNotEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        } else {
            map.put("keyWord", null);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.MUSIC_LIST, map, baseCallBack);
    }

    /**
     * Chooses between a music-based and an original-video-based lookup and sets type to match;
     * originalVideoId2 serves only as the fallback id when neither of the first two ids is usable.
     */
    public void getOriginalVideoList(int pageNum, int pageSize, Integer musicId, Integer originalVideoId, Integer originalVideoId2, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // A value counts as absent when EmptyUtils reports it empty or it equals 0; because ||
        // short-circuits, the comparison with 0 runs only after isEmpty returns false. Example:
        // musicId 0 and originalVideoId null take this branch, giving type 1 and originalVideoId
        // set to originalVideoId2, which may itself be null.
        if ((EmptyUtils.isEmpty(musicId)||musicId==0) && (EmptyUtils.isEmpty(originalVideoId)||originalVideoId==0)) {
            map.put("type", 1);
            map.put("originalVideoId", originalVideoId2);
        } else {
            // With musicId 7 and originalVideoId 0, only this block runs, sending musicId 7 and
            // type 0.
            if (EmptyUtils.isNotEmpty(musicId)&&musicId!=0) {
                map.put("musicId", musicId);
                map.put("type", 0);
            }
            // Runs after the music block, so when both ids are non-zero the map carries both ids
            // and this put overwrites type from 0 to 1; the original video decides the type.
            if (EmptyUtils.isNotEmpty(originalVideoId)&&originalVideoId!=0) {
                map.put("originalVideoId", originalVideoId);
                map.put("type", 1);
            }
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.ORIGINAL_VIDEO_LIST, map, baseCallBack);
    }

    /**
     * List.toArray copies the beans into a new Object array stored under addressList; a null list
     * throws before any request is made, and an empty list yields a zero-length array.
     */
    public void getUserAddressList(List<PhoneBean> phoneBeanList,BaseCallBack baseCallBack){
        Map<String, Object> map = new HashMap<>();
        Object[] arr = phoneBeanList.toArray();
        map.put("addressList", arr);
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_ADDRESS_LIST,map,baseCallBack);
    }

    public void get_wechat(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.GET_WECHAT, map, baseCallBack);
    }

    public void income(int id, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpManager.getInstance().postRequest(UrlHelper.INCOME, map, baseCallBack);
    }

    /**
     * The account argument goes out under the key aliNum, and price is boxed as a Double alongside
     * it.
     */
    public void income_pay_add(double price,String aliAccount, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("aliNum",aliAccount);
        OkHttpManager.getInstance().postRequest(UrlHelper.INCOME_PAY_ADD,map,baseCallBack);
    }

    /**
     * The parameter names are shifted from their keys: page fills pageNum and pageNum fills
     * pageSize. isPay is optional and omitted when EmptyUtils reports it empty, so passing null
     * sends no isPay key at all.
     */
    public void income_pay_list(int page, int pageNum,Integer isPay, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", pageNum);
        if (EmptyUtils.isNotEmpty(isPay)){
            map.put("isPay", isPay);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.INCOME_PAY_LIST, map, baseCallBack);
    }

    /**
     * Several argument names differ from the keys sent: verifyCode becomes idCode, apiVersion
     * becomes appVersion, osType becomes osName and systemModel becomes osVersion. Every key is
     * put even when its value is null.
     */
    public void login(String number, String verifyCode,String areaCode, String country, String apiVersion,String osType, String systemModel, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", number);
        map.put("idCode", verifyCode);
        map.put("areaCode", areaCode);
        map.put("country",country);
        map.put("appVersion",apiVersion);
        map.put("osName",osType);
        map.put("osVersion",systemModel);
        OkHttpManager.getInstance().postRequest(UrlHelper.LOGIN, map, baseCallBack);
    }

    public void loginOut(int userId, String token, BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.LOGIN_OUT, map, baseCallBack);

    }

    public void msgManager(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_MANAGER, map, baseCallBack);
    }

    /**
     * The three flags travel as strings under isComment, isPraise and isPrivate, with the id
     * argument under userId; nothing is converted or validated here, so callers must pass the
     * exact string values the server accepts.
     */
    public void msgManagerModify(int id,String commit,String love,String private_msg, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", id);
        map.put("isComment", commit);
        map.put("isPraise", love);
        map.put("isPrivate", private_msg);
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_MANAGER_MODIFY, map, baseCallBack);
    }

    public void msgPraiseList(int pageNum, int pageSize, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_PRAISE_LIST, map, baseCallBack);
    }

    public void msg_clear(int type, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_CLEAN, map, baseCallBack);
    }

    public void msg_count(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_COUNT, map, baseCallBack);
    }

    /**
     * musicAddFavorite and musicCancelFavorite share the same musicId body and differ only by
     * address.
     */
    public void musicAddFavorite(int musicId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("musicId", musicId);
        OkHttpManager.getInstance().postRequest(UrlHelper.MUSIC_ADD_FAVORITE, map, baseCallBack);
    }

    public void musicCancelFavorite(int musicId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("musicId", musicId);
        OkHttpManager.getInstance().postRequest(UrlHelper.MUSIC_CANCEL_FAVOTITE, map, baseCallBack);
    }

    /**
     * keyWord is always put with no emptiness check, so an empty string is sent as an empty string
     * and null as null, unlike getMusicList, which turns an empty keyword into null.
     */
    public void musicFavoriteList(int pageNum, int pageSize,String keyword, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("keyWord",keyword);
        OkHttpManager.getInstance().postRequest(UrlHelper.MUSIC_FAVORITE_LIST, map, baseCallBack);
    }

    /**
     * The string order id is sent under the generic key id, whereas ali_pay and wechat_pay use
     * orderId.
     */
    public void order_detail(String orderId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        OkHttpManager.getInstance().postRequest(UrlHelper.ORDER_DETAIL, map, baseCallBack);
    }

    /**
     * praiseAdd and praiseCancel send the same id and userId pair and differ only in address.
     */
    public void praiseAdd(int id, int userId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        OkHttpManager.getInstance().postRequest(UrlHelper.PRAISEADD, map, baseCallBack);
    }

    public void praiseCancel(int id, int userId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        OkHttpManager.getInstance().postRequest(UrlHelper.PRAISECANCEL, map, baseCallBack);
    }

    /**
     * The argument named orderId is sent under the key videoId.
     */
    public void submit_video(int orderId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", orderId);
        OkHttpManager.getInstance().postRequest(UrlHelper.SUBMIT_VIDEO, map, baseCallBack);
    }

    public void suidList(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.SUIDLIST, map, baseCallBack);
    }

    /**
     * The category argument is sent under keyWord, and only when EmptyUtils reports it non-empty.
     */
    public void sysMessageList(int pageNum, int pageSize, String category, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (EmptyUtils.isNotEmpty(category)){
            map.put("keyWord",category);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.SYS_MESSAGE_LIST, map, baseCallBack);
    }

    public void system_list(int pageNum, int pageSize, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.SYSTEM_LIST, map, baseCallBack);
    }

    /**
     * The map repeats the local path under file, next to a multipart part also named file built
     * from new File(imagePath); constructing a File does not touch the disk, so a missing file
     * only surfaces inside OkHttpManager.
     */
    public void upLoadIMG(String imagePath, BaseCallBack baseCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("file", imagePath);
        OkHttpManager.getInstance().postUploadSingleImage(UrlHelper.UPLOAD_IMG, baseCallBack, new File(imagePath), "file", map);
    }

    /**
     * Uses the same single-file upload helper as upLoadIMG; only the target address differs.
     */
    public void upLoadVideo(String imagePath, BaseCallBack baseCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("file", imagePath);
        OkHttpManager.getInstance().postUploadSingleImage(UrlHelper.UPLOAD_VIDEO, baseCallBack, new File(imagePath), "file", map);
    }

    /**
     * Like upLoadIMG but also passes the caller's type string as mimeType among the form fields;
     * the part name stays file.
     */
    public void upload(String filePath, String type, BaseCallBack baseCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("file",filePath);
        map.put("mimeType",type);
        OkHttpManager.getInstance().postUploadSingleImage(UrlHelper.UPLOAD, baseCallBack, new File(filePath), "file", map);
    }

    /**
     * userAttentionerList and userBeAtteintionList build identical paging-plus-userId bodies and
     * differ only in address.
     */
    public void userAttentionerList(int pageNum, int pageSize, int id, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("userId", id);
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_ATTENTIONLIST, map, baseCallBack);
    }

    public void userBeAtteintionList(int pageNum, int pageSize, int id, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("userId", id);
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_BEATTENTIONLIST, map, baseCallBack);
    }

    /**
     * The map always holds id: a userId that EmptyUtils reports empty is stored as an explicit
     * null, so the key is present either way.
     */
    public void userDetail(Integer userId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        if (EmptyUtils.isNotEmpty(userId)){
            map.put("id",userId);
        } else {
            map.put("id",null);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_DETAIL, map, baseCallBack);
    }

    /**
     * A type other than the two constants adds neither search key; for example type 2 sends only
     * pageNum and pageSize, and key is ignored.
     */
    public void userSearch(int pageNum, int pageSize, int type, String key, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (type == WILLO_NUMBER) {
            map.put("willNumber", key);
        } else if (type == NICKE_NAME) {
            map.put("nickName", key);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_SEARCH, map, baseCallBack);

    }

    /**
     * id is always put, even when null, while every other field is added only when EmptyUtils
     * reports it non-empty, so the update carries just the fields the caller supplied. Two keys
     * are renamed: province goes out as country and constellation as star.
     */
    public void userUpdate(Integer userId, String nickName, String sex,Integer age,String province,String constellation, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        if (EmptyUtils.isNotEmpty(nickName)){
            map.put("nickName",nickName);
        }
        if (EmptyUtils.isNotEmpty(sex)){
            map.put("sex",sex);
        }
        if (EmptyUtils.isNotEmpty(age)){
            map.put("age",age);
        }
        if (EmptyUtils.isNotEmpty(province)){
            map.put("country",province);
        }
        if (EmptyUtils.isNotEmpty(constellation)){
            map.put("star",constellation);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_UPDATE,map,baseCallBack);
    }

    /**
     * The path is sent twice, as the imageData form field and as the file part also named
     * imageData; mimeType is fixed to png regardless of the file itself.
     */
    public void userUpdateIcon(String imageUrl, BaseCallBack baseCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("imageData", imageUrl);
        map.put("mimeType", "png");
        OkHttpManager.getInstance().postUploadSingleImage(UrlHelper.USER_UPDATE_ICON, baseCallBack, new File(imageUrl), "imageData", map);
    }

    /**
     * The code argument goes out as idCode, the same key login uses for the verification code.
     */
    public void userUpdatePhone(String areaCode, String number, String code, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("areaCode", areaCode);
        map.put("phone", number);
        map.put("idCode",code);
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_UPDATE_PHONE, map, baseCallBack);
    }

    public void userUpdateSign(String sign, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("sign", sign);
        OkHttpManager.getInstance().postRequest(UrlHelper.USER_UPDATE_SIGN, map, baseCallBack);
    }

    /**
     * Shares the phone and areaCode key names with login and userUpdatePhone.
     */
    public void verify(String number, String areaCode, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", number);
        map.put("areaCode", areaCode);
        OkHttpManager.getInstance().postRequest(UrlHelper.VERIFY, map, baseCallBack);
    }

    /**
     * Every key is always present in the map: each value is put when EmptyUtils reports it
     * non-empty and otherwise stored as an explicit null, with the one exception of musicStartAt,
     * which falls back to 0. Several arguments are renamed on the way, such as des to description,
     * uploadServer to bucketName, cover to coverPicUrl, and longitude and latitude to lng and lat.
     */
    public void videoAdd(String title, String des, String xmlDes, String url, String uploadServer, String cover, String cover2, List<Integer> userIds,
                         Integer musicId, Integer musicStartAt, String longitude, String latitude, String address,
                         Integer originalVideoId, String originalVideoNickName,
                                     BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        if (EmptyUtils.isNotEmpty(title)){
            map.put("title",title);
        } else {
            map.put("title",null);
        }
        if (EmptyUtils.isNotEmpty(des)){
            map.put("description", des);
        } else {
            map.put("description", null);
        }
        if (EmptyUtils.isNotEmpty(xmlDes)){
            map.put("xmlDescription", xmlDes);
        } else {
            map.put("xmlDescription", null);
        }
        if (EmptyUtils.isNotEmpty(url)){
            map.put("url", url);
        } else {
            map.put("url", null);
        }
        if (EmptyUtils.isNotEmpty(uploadServer)){
            map.put("bucketName",uploadServer);
        } else {
            map.put("bucketName",null);
        }
        if (EmptyUtils.isNotEmpty(cover)){
            map.put("coverPicUrl",cover);
        } else {
            map.put("coverPicUrl",null);
        }
        if (EmptyUtils.isNotEmpty(cover2)){
            map.put("coverPicUrl2",cover2);
        } else {
            map.put("coverPicUrl2",null);
        }
        if (EmptyUtils.isNotEmpty(userIds)){
            // The list is copied into an Integer array sized to the list, so ids [3, 8] become a
            // two-element Integer array under toUserIds; a list EmptyUtils reports empty stores
            // null instead of an empty array.
            Integer[] intArr = userIds.toArray(new Integer[userIds.size()]);
            map.put("toUserIds",intArr);
        } else {
            map.put("toUserIds",null);
        }
        if (EmptyUtils.isNotEmpty(musicId)){
            map.put("musicId",musicId);
        } else {
            map.put("musicId",null);
        }
        // The only field here with a default: an absent start offset is sent as 0 instead of null.
        if (EmptyUtils.isNotEmpty(musicStartAt)){
            map.put("musicStartAt",musicStartAt);
        } else {
            map.put("musicStartAt",0);
        }
        if (EmptyUtils.isNotEmpty(longitude)){
            map.put("lng",longitude);
        } else {
            map.put("lng",null);
        }
        if (EmptyUtils.isNotEmpty(latitude)){
            map.put("lat",latitude);
        } else {
            map.put("lat",null);
        }
        if (EmptyUtils.isNotEmpty(address)){
            map.put("addr",address);
        } else {
            map.put("addr",null);
        }
        if (EmptyUtils.isNotEmpty(originalVideoId)){
            map.put("originalVideoId",originalVideoId);
        } else {
            map.put("originalVideoId",null);
        }
        if (EmptyUtils.isNotEmpty(originalVideoNickName)){
            map.put("originalVideoNickName",originalVideoNickName);
        } else {
            map.put("originalVideoNickName",null);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_ADD, map, baseCallBack);
    }

    /**
     * The text goes under the key comment rather than content.
     */
    public void videoCommentAdd(int videoId, String content, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("comment", content);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_ADD, map, baseCallBack);

    }

    public void videoCommentDelete(int commentId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_DELETE, map, baseCallBack);
    }

    /**
     * As in income_pay_list, page fills pageNum and pageNum fills pageSize.
     */
    public void videoCommentList(int page, int pageNum, int videoId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", pageNum);
        map.put("videoId", videoId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_LIST, map, baseCallBack);
    }

    public void videoCommentPraiseAdd(int commentId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId",commentId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_PRAISE_ADD,map,baseCallBack);
    }

    public void videoCommentPraiseCancel(int commentId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId",commentId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_PRAISE_CANCEL,map,baseCallBack);
    }

    /**
     * The numeric index is sent as reason, while the free-text reason argument goes under content
     * and only when non-empty; commentId is sent as busiId. videoReportAdd builds the same shape.
     */
    public void videoCommentReportAdd(int commentId, int index, String reason, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("busiId",commentId);
        map.put("reason",index);
        if (EmptyUtils.isNotEmpty(reason)){
            map.put("content",reason);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_REPORT_ADD,map,baseCallBack);
    }

    /**
     * busiId is sent as commentId and toId as receiveId; type is forwarded unchanged.
     */
    public void videoCommentSecondAdd(int type,int busiId, int toId, String content, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("commentId", busiId);
        map.put("comment", content);
        map.put("receiveId", toId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_SECOND_ADD, map, baseCallBack);
    }

    public void videoCommentSecondDelete(int commentId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_SECOND_DELETE, map, baseCallBack);
    }

    public void videoCommentSecondQuery(int commentId,int pageNum,int pageSize, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_COMMENT_SECOND_QUERY, map, baseCallBack);
    }

    /**
     * videoDelete, videoFindById and videoPlayCountAdd all send the video under the key id, not
     * videoId as videoCommentAdd does.
     */
    public void videoDelete(int videoId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",videoId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_DELETE,map,baseCallBack);
    }

    public void videoFindById(int videoId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",videoId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_FIND_BY_ID, map, baseCallBack);
    }

    /**
     * Uses TextUtils.isEmpty, which treats null and the empty string as empty, rather than
     * EmptyUtils. Only coverUrl is optional; every other key is put even when null. canLook goes
     * out as lockType and canTry as isLookExp.
     */
    public void videoListAdd(String title, String imageUrl,String videoUrl, Integer canLook,Integer canTry, double price,BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", title);
        if (!TextUtils.isEmpty(imageUrl)){
            map.put("coverUrl", imageUrl);
        }
        map.put("url", videoUrl);
        map.put("lockType", canLook);
        map.put("isLookExp",canTry);
        map.put("price",price);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_LIST_ADD, map, baseCallBack);
    }

    public void videoListPraised(int pageNum, int pageSize, int id,BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", id);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_LIST_PRAISE, map, baseCallBack);
    }

    /**
     * A plain null check decides lockType: null leaves the key out, while any value, including 0,
     * is sent.
     */
    public void videoListUploaded(int pageNum, int pageSize, int id,Integer canLook, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", id);
        if (canLook!=null){
            map.put("lockType", canLook);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.UPLOADED, map, baseCallBack);
    }

    public void videoPlayCountAdd(int videoId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",videoId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_PLAY_COUNT_ADD,map,baseCallBack);
    }

    public void videoRandomList(int pageNum, int pageSize, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_RANDOM_LIST, map, baseCallBack);
    }

    /**
     * Same body shape as videoCommentReportAdd: busiId, the numeric type under reason, and content
     * only when EmptyUtils reports it non-empty.
     */
    public void videoReportAdd(int busiId, int type, String content,BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("busiId",busiId);
        map.put("reason", type);
        if (EmptyUtils.isNotEmpty(content)){
            map.put("content",content);
        }
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_REPORT_ADD,map,baseCallBack);
    }

    /**
     * id becomes videoId and userId becomes toUserId.
     */
    public void videoShareAdd(int id, int userId,BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("videoId",id);
        map.put("toUserId", userId);
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_SHARE_ADD,map,baseCallBack);
    }

    /**
     * Takes no callback and returns the okhttp3.Response from postExecuteRequest directly, so the
     * caller handles the response itself. Keys are shortened on the way: contentMD5 becomes
     * contentMd5, canonicalizedResource becomes resource and canonicalizedHeaders becomes headers.
     */
    public okhttp3.Response videoUploadAuth(String httpMethod, String date, String contentType, String contentMD5, String canonicalizedResource,String canonicalizedHeaders) {
        Map<String, Object> map = new HashMap<>();
        map.put("httpMethod",httpMethod);
        map.put("date", date);
        map.put("contentType", contentType);
        map.put("contentMd5", contentMD5);
        map.put("resource", canonicalizedResource);
        map.put("headers", canonicalizedHeaders);
        return OkHttpManager.getInstance().postExecuteRequest(UrlHelper.VIDEO_UPLOAD_AUTH,map);
    }

    public void videoUploadConfig(BaseCallBack baseCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpManager.getInstance().postRequest(UrlHelper.VIDEO_UPLOAD_CONFIG, map, baseCallBack);
    }

    /**
     * Same parameter naming as income_pay_list: page fills pageNum and pageNum fills pageSize.
     */
    public void video_message_list(int page, int pageNum, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", pageNum);
        OkHttpManager.getInstance().postRequest(UrlHelper.MSG_VIDEO_MESSAGE_LIST, map, baseCallBack);
    }

    /**
     * Mirrors ali_pay: the same orderId body sent to a different address.
     */
    public void wechat_pay(String orderId, BaseCallBack baseCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpManager.getInstance().postRequest(UrlHelper.WECHAT_PAY, map, baseCallBack);
    }
}
