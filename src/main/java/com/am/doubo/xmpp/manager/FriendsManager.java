/*
 * Manages the logged-in user's Smack roster and vCard through the connection held by the
 * XmppHelper singleton. It adds, removes and regroups contacts, reads and saves profile cards and
 * avatars, and searches users through the server's search service. Roster entries are turned into
 * Friend objects carrying a Chinese online or offline text state. Failure handling differs by
 * method: the add, remove and card-saving methods return false when there is no connection, the
 * group and listing methods throw NullPointerException with a message, and getNickName does no
 * connection check at all.
 */
package com.am.doubo.xmpp.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.am.doubo.entity.xmppbean.Friend;
import com.am.doubo.entity.xmppbean.GroupName;
import com.am.doubo.utils.FormatTools;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.listener.XmppRosterListener;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.Form;

public class FriendsManager {

    /**
     * Private so that instances come only from getIntence.
     */
    private FriendsManager() {
    }

    /**
     * Created lazily on the first getIntence call and then shared by every caller.
     */
    private static FriendsManager sFriendsManager;

    /**
     * 获取好友管理类实例
     */
    public static synchronized FriendsManager getIntence() {
        // The method is synchronized, so two threads making the first call still get one instance.
        if (sFriendsManager == null) {
            sFriendsManager = new FriendsManager();
        }
        return sFriendsManager;
    }

    /**
     * 添加一个好友
     *
     * @param username [好友的用户名]
     */
    public boolean addFriend(String username) {
        if (XmppHelper.getIntence().getConnection() == null) {
            return false;
        }
        try {
            // The full user name is passed as both address and display name, so the roster shows
            // the full name. Null groups leave the entry unfiled.
            Roster roster =
                    Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            roster.createEntry(
                    XmppHelper.getIntence().getFullUsername(username),
                    XmppHelper.getIntence().getFullUsername(username),
                    null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加一个好友，指定备注。
     *
     * @param username 用户名
     * @param nickName 昵称
     * @return 是否添加成功 成功为 true ; 失败为 false
     */
    public boolean addFriend(String username, String nickName) {
        if (XmppHelper.getIntence().getConnection() == null) {
            return false;
        }
        try {
            Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            // The nickname becomes the roster display name, and the entry is placed in no group.
            roster.createEntry(XmppHelper.getIntence().getFullUsername(username), nickName, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加一个好友，指定备注和群组。
     *
     * @param username  用户名
     * @param nickName  昵称
     * @param groupName 分组名称
     * @return 是否添加成功 成功为 true
     */
    public boolean addFriend(String username, String nickName, String groupName) {
        if (XmppHelper.getIntence().getConnection() == null) {
            return false;
        }
        try {
            Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            // A one-element array puts the contact in exactly the one named group.
            String[] groups = new String[1];
            groups[0] = groupName;
            roster.createEntry(XmppHelper.getIntence().getFullUsername(username), nickName, groups);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除一个好友
     *
     * @param username 用户名
     */
    public boolean removeFriend(String username) {
        if (XmppHelper.getIntence().getConnection() == null) {
            return false;
        }

        RosterEntry entry = null;
        try {

            // Names containing "@" are looked up as given. Others get "@" plus the connection's
            // service name, so "bob" becomes "bob@" followed by that service name.
            if (username.contains("@")) {
                entry = Roster.getInstanceFor(
                        XmppHelper.getIntence()
                                .getConnection()).getEntry(username);
            } else {
                entry = Roster.getInstanceFor(
                        XmppHelper.getIntence()
                                .getConnection()).getEntry(
                        username + "@" + XmppHelper.getIntence()
                                .getConnection().getServiceName());
            }

            // When the qualified name matches nothing, the raw username is tried as a second
            // lookup.
            if (entry == null) {
                entry = Roster.getInstanceFor(
                        XmppHelper.getIntence()
                                .getConnection()).getEntry(username);
            }

            // Any exception from the lookups or the removal is printed and turned into false;
            // reaching the end returns true.
            Roster.getInstanceFor(XmppHelper.getIntence()
                    .getConnection()).removeEntry(entry);
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取好友昵称
     *
     * @param user 需要获取昵称的好友用户名
     */
    public String getNickName(String user) {
        // An empty string is returned when no roster entry matches; otherwise the result is
        // whatever name the entry holds.
        String nickName = "";
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());

        // Bare names are qualified through getFullUsername before the lookup. No connection check
        // is made first.
        if (!user.contains("@")) {
            user = XmppHelper.getIntence().getFullUsername(user);
        }

        RosterEntry entry = roster.getEntry(user);

        if (entry != null) {
            nickName = entry.getName();
        }
        return nickName;
    }

    /**
     * 推荐好友列表
     */
    public List<Friend> recommendFriends() {
        return null;
    }

    /**
     * 更新用户信息
     */
    public boolean updateUserInfro(VCard vCard) {
        if (XmppHelper.getIntence().getConnection() == null) {
            return false;
        }

        try {
            // A vCard provider is registered before the save. Any failure during the save is
            // printed and returns false.
            ProviderManager.addIQProvider("Vcard",
                    "Vcard-temp",
                    new VCardProvider());
            vCard.save(XmppHelper.getIntence().getConnection());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /***
     * 获取用户的信息，用户名为 null 时获取当前用户的信息
     */
    public VCard getUserInfo(String username) {
        VCard vCard;
        try {
            vCard = new VCard();
            ProviderManager.addIQProvider("vCard",
                    "Vcard-temp",
                    new VCardProvider());
            // A null username loads the logged-in user's own card. Other names get the service
            // name XmppConstans.SERVER_NAME.
            if (username == null) {
                vCard.load(XmppHelper.getIntence().getConnection());
            } else {
                vCard.load(XmppHelper.getIntence().getConnection(),
                        username + "@" + XmppConstans.SERVER_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return vCard;
    }

    /**
     * 获取用户头像
     */
    public Bitmap getUserImage(String username) {
        // The stream stays null if loading fails, so the exception is printed and null is returned
        // instead of a bitmap.
        ByteArrayInputStream in = null;
        try {
            VCard vCard = new VCard();
            if (username == null) {
                vCard.load(XmppHelper.getIntence().getConnection());
            } else {
                vCard.load(XmppHelper.getIntence().getConnection(),
                        username + "@" + XmppConstans.SERVER_NAME);
            }
            // A card with no avatar returns null before any stream is built.
            if (vCard.getAvatar() == null) {
                return null;
            }
            in = new ByteArrayInputStream(vCard.getAvatar());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == in) {
            return null;
        }
        // Decoding of the avatar bytes is left to FormatTools.
        return FormatTools.getInstance().InputStream2Bitmap(in);
    }

    /**
     * 修改用户头像
     */
    public Bitmap changeImage(File file) {
        XMPPConnection connection = XmppHelper.getIntence().getConnection();
        if (connection == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            ProviderManager.addIQProvider("vCard", "vcard-temp",
                    new VCardProvider());
            // The whole file is read into memory before any network step. An unreadable or short
            // file therefore stops the method before the card is loaded.
            byte[] bytes = getFileBytes(file);
            // 先加载当前用户的名片，保存时保留其他字段
            VCard vCard = new VCard();
            vCard.load(connection);
            // The avatar is set as the photo of the card just loaded,
            // so the card's other fields are saved unchanged.
            vCard.setAvatar(bytes);
            // A second stream over the same bytes is kept so that the bitmap is decoded from
            // exactly what was uploaded.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            vCard.save(XmppHelper.getIntence().getConnection());
            // The bitmap is decoded only after the save. A failed save, file read or card load
            // returns null.
            bitmap = BitmapFactory.decodeStream(bais);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //得到文件字节
    private byte[] getFileBytes(File file) throws IOException {
        // The file length is cast to int to size the buffer, and a single read call must fill that
        // buffer or an IOException is thrown. For a 0-byte file, read returns 0, which equals the
        // buffer length, so an empty array is returned. The stream is closed in finally on every
        // path.
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytes = (int) file.length();
            byte[] buffer = new byte[bytes];
            int readBytes = bis.read(buffer);
            if (readBytes != buffer.length)
                throw new IOException("输入文件不正确");
            return buffer;
        } finally {
            if (bis != null)
                bis.close();
        }
    }

    /**
     * 更新分组名称
     *
     * @param oldName 旧分组名称
     * @param newName 新分组名称
     */
    public boolean updateGroupName(String oldName, String newName) {
        // A missing connection throws instead of returning false, unlike the add and remove
        // methods.
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        try {
            Roster newRoster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            RosterGroup newGroup = newRoster
                    .getGroup(oldName);
            // The entries are captured before the rename. Each one is then re-created with the new
            // name as its only group, carrying over its address and display name. An unknown old
            // name leaves the group null, so the NullPointerException is caught and false is
            // returned.
            Collection<RosterEntry> entries = newGroup.getEntries();
            newGroup.setName(newName);
            // The same one-element group array is reused for every entry.
            String[] groups = {newName};
            if (newGroup != null) {
                try {
                    for (RosterEntry entry : entries) {
                        newRoster.createEntry(entry.getUser(), entry.getName(),
                                groups);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 创建分组
     *
     * @param groupName 分组名称
     */
    public boolean createGroup(String groupName) {
        Roster roster;
        if (XmppHelper.getIntence().getConnection() == null) {
            // Failures raised by the roster's createGroup call are printed and reported as false.
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        try {
            roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            roster.createGroup(groupName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean copyFriendToOtherGroup(String username, String otherGourp) {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        // Bare names are qualified with "@" and the service name, as in removeFriend.
        if (!username.contains("@"))
            username = username + "@"
                    + XmppHelper.getIntence().getConnection().getServiceName();
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        RosterEntry entry = roster.getEntry(username);
        // An unknown group name gives null here, so addEntry throws inside the try and the method
        // returns false.
        RosterGroup newGroup = roster.getGroup(otherGourp);
        try {
            newGroup.addEntry(entry);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean removeFriendToOtherGroup(String groupName, String username,
                                            String otherGourp) {
        if (XmppHelper.getIntence().getConnection() == null)
            throw new NullPointerException("服务器连接失败，请重新连接");
        // Names are qualified the same way as in copyFriendToOtherGroup.
        if (!username.contains("@"))
            username = username + "@"
                    + XmppHelper.getIntence().getConnection().getServiceName();
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        RosterEntry entry = roster.getEntry(username);
        RosterGroup olgGroup = roster.getGroup(groupName);
        RosterGroup newGroup = roster.getGroup(otherGourp);
        try {
            // The entry is added to the new group before it is removed from the old one. If the
            // add fails, the entry stays only in the old group; if the removal fails, it sits in
            // both groups.
            newGroup.addEntry(entry);
            olgGroup.removeEntry(entry);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only entries that belong to no group are listed.
     */
    public List<Friend> getUnfiledUser() {
        if (XmppHelper.getIntence().getConnection() == null)
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        Collection<RosterEntry> entries = roster.getUnfiledEntries();
        List<Friend> friends = new ArrayList<Friend>();
        for (RosterEntry entry : entries) {
            Friend friend = new Friend();
            // The state text is set only for available and unavailable presence types; any other
            // type leaves it unset.
            Presence presence = roster.getPresence(entry.getUser());


            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            // The stored username is derived from the entry's full address by
            // XmppHelper.getUsername, and the display name is copied from the entry.
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            friends.add(friend);
        }
        return friends;
    }

    /**
     * 通过用户名搜索用户信息
     */
    public List<String> searchUser(String userName) {
        // Any failure, such as a missing search service or field, is printed and the list gathered
        // so far is returned, possibly empty.
        List<String> userNameList = new ArrayList<String>();
        try {
            UserSearchManager usm = new UserSearchManager(XmppHelper.getIntence().getConnection());
            // The search service is addressed as "search." followed by XmppConstans.SERVER_NAME.
            Form searchForm = usm.getSearchForm("search." + XmppConstans.SERVER_NAME);
            Form answerForm = searchForm.createAnswerForm();
            // Setting Username to true makes the server match on user names, and "search" carries
            // the term to match.
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", userName);

            ReportedData data = usm.getSearchResults(answerForm,
                    "search." + XmppConstans.SERVER_NAME);

            for (ReportedData.Row row : data.getRows()) {
                // Only the first value in each row's Username column is kept.
                userNameList.add(row.getValues("Username").iterator().next().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userNameList;
    }

    /**
     * 获取好友列表
     */
    public List<Friend> getFriends() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence()
                .getConnection());
        // The shared XmppRosterListener is attached on every call, so that roster changes are
        // reported to it.
        roster.addRosterListener(XmppRosterListener.getIntence());

        // Unlike getUnfiledUser, this covers every entry, grouped or not.
        Collection<RosterEntry> entries = roster.getEntries();
        List<Friend> friends = new ArrayList<Friend>();

        for (RosterEntry entry : entries) {
            Friend friend = new Friend();
            Presence presence = roster.getPresence(entry.getUser());

            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            friends.add(friend);
        }
        return friends;
    }

    /**
     * 获取全部分组名
     */
    public List<GroupName> getGroupNames() {
        Roster roster;
        List<GroupName> groupNames = new ArrayList<GroupName>();
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        Collection<RosterGroup> groups = roster.getGroups();
        for (RosterGroup group : groups) {
            // The group's name is passed as both constructor arguments.
            groupNames.add(new GroupName(group.getName(), group.getName()));
        }
        return groupNames;
    }

    public List<RosterGroup> getGroups() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        Collection<RosterGroup> groups = roster.getGroups();
        List<RosterGroup> groupList = new ArrayList<RosterGroup>();
        // The groups are copied into a new list so that callers receive a List rather than the
        // roster's collection.
        for (RosterGroup group : groups) {
            groupList.add(group);
        }
        return groupList;
    }

    /**
     * 获取未分组好友中在线的数量
     */
    public int getAvailableUserNum() {
        // Only unfiled entries whose presence type is available are counted, so contacts inside
        // groups never add to the total.
        int availableUserNum = 0;
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }

        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        Collection<RosterEntry> entries = roster.getUnfiledEntries();
        for (RosterEntry entry : entries) {
            Presence presence = roster.getPresence(entry.getUser());
            if (presence.getType().toString().equals("available")) {
                availableUserNum++;
            }
        }
        return availableUserNum;
    }

    /**
     * 获取全部好友
     */
    public List<Friend> getAllFriends() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        // Builds each Friend the same way getFriends does, but this method attaches no roster
        // listener.
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        Collection<RosterEntry> entries = roster.getEntries();
        List<Friend> friends = new ArrayList<Friend>();
        for (RosterEntry entry : entries) {
            Friend friend = new Friend();
            Presence presence = roster.getPresence(entry.getUser());
            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            friends.add(friend);
        }
        return friends;
    }
}
