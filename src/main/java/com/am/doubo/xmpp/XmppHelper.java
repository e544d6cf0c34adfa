/*
 * Wraps one shared Smack XMPP TCP connection, held in a static field, and offers account, roster,
 * vCard and offline-message operations over it. getConnection opens the connection lazily through
 * openConnection, so most methods call it first and either return false or throw
 * NullPointerException when it still gives null. login must follow a successful connect: it stores
 * the credentials in XmppConstans, sends presence through setState and attaches the roster and
 * stanza listeners. Roster reads turn each RosterEntry into a Friend bean whose text state comes
 * from the entry's current presence, and the vCard methods load, edit and save cards, including
 * avatar bytes. closeConnection disconnects and clears both the connection and the singleton.
 */
package com.am.doubo.xmpp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.am.doubo.entity.xmppbean.Friend;
import com.am.doubo.entity.xmppbean.GroupName;
import com.am.doubo.utils.FormatTools;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.xmpp.listener.XmppAllMessageListener;
import com.am.doubo.xmpp.listener.XmppConnectionListener;
import com.am.doubo.xmpp.listener.XmppRosterListener;
import com.am.doubo.xmpp.listener.XmppStanzaFilter;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.Form;

public class XmppHelper {

	private static final String TAG = "XmppHelper";
	/**
	 * Static, so a new XmppHelper created after closeConnection clears the singleton still reads
	 * the same field.
	 */
	private static XMPPTCPConnection connection;
	private static XmppHelper instance = null;
	/**
	 * setState compares only against ON_LINE, so any other value, OFF_LINE included, is sent to
	 * the server as unavailable presence.
	 */
	public static int ON_LINE = 0;
	public static int OFF_LINE = 1;
	/**
	 * Starts as OFF_LINE and is changed only through setState, which also sends the matching
	 * presence.
	 */
	private int state = OFF_LINE;


	/**
	 * Lazy singleton; synchronized so two threads cannot both see null and build two instances.
	 * After closeConnection sets instance to null, the next call builds a fresh helper.
	 */
	public synchronized static XmppHelper getIntence() {
		if (instance == null) {
			instance = new XmppHelper();
		}
		return instance;
	}


	/**
	 * Unlike getConnection, this never opens a connection; it reports false when the field is
	 * null.
	 */
	public boolean isConnected() {
		if (connection != null)
			return connection.isConnected();
		return false;
	}

	/**
	 * TLS is required, stream compression is on, and initial presence is not sent, so the user
	 * shows as available only after setState(ON_LINE). A previous connection is disconnected first
	 * and then replaced.
	 */
	public boolean openConnection() {
		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
		builder.setHost(XmppConstans.SERVER_HOST);
		builder.setPort(XmppConstans.SERVER_PORT);
		builder.setServiceName(XmppConstans.SERVER_NAME); // 设置NAME
		builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		builder.setCompressionEnabled(true);
		builder.setSendPresence(false);
		builder.setDebuggerEnabled(false);
		try {
			if (connection != null) {
				connection.disconnect();
			}
			connection = new XMPPTCPConnection(builder.build());
			connection.connect();
			// The listener is attached only after connect succeeds. On failure the field is cleared,
			// so the next getConnection opens another one.
			connection.addConnectionListener(XmppConnectionListener.getIntence());
			LogUtils.e("xmpp", "xmpp连接成功");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("xmpp", "xmpp连接失败->" + e.getMessage());
			// With the field null, isConnected reports false and the next getConnection tries to
			// connect again.
			connection = null;
			return false;
		}
	}

	public void disConnection() {

	}

	public boolean reOpenConnection() {
		return false;
	}

	/**
	 * The finally block clears both static fields even if disconnect throws; when connection is
	 * already null nothing happens and the singleton is kept.
	 */
	public void closeConnection() {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				connection = null;
				XmppHelper.instance = null;
			}

		}
	}

	/**
	 * 登入
	 */
	public boolean login(String username, String password) {
		try {
			// The field is used directly, so if no connection was opened the NullPointerException
			// is caught below and login returns false.
			connection.login(username, password);
			// Credentials are kept in static XmppConstans fields for other code to read after a
			// successful login.
			XmppConstans.USER_NAME = username;
			XmppConstans.PWD = password;
			this.setState(XmppHelper.OFF_LINE);
			// Roster.getInstanceFor gives one roster per connection, so the listener added here
			// stays with this connection's roster.
			Roster roster = Roster.getInstanceFor(getIntence().getConnection());
			roster.addRosterListener(XmppRosterListener.getIntence());
			// Stanzas passing XmppStanzaFilter reach XmppAllMessageListener on Smack's
			// asynchronous delivery thread.
			connection.addAsyncStanzaListener(XmppAllMessageListener.getIntence(), XmppStanzaFilter.getIntence());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses in-band registration through AccountManager; getConnection may open a connection first,
	 * and any server refusal is caught and returned as false.
	 */
	public boolean register(String username, String password) {
		if(getIntence().getConnection()==null){
			return false;
		}

		AccountManager accountManager = AccountManager.getInstance(getIntence().getConnection());
		try {
			accountManager.createAccount(username, password);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean addFriend(String username) {
		if(getIntence().getConnection()==null){
			return false;
		}
		try {
			Roster roster = Roster.getInstanceFor(getIntence().getConnection());
			// The full JID also serves as the roster name, and null groups leave the entry
			// unfiled; for example "alice" becomes "alice@" plus SERVER_NAME in both places.
			roster.createEntry(getFullUsername(username), getFullUsername(username), null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean addFriend(String username, String nickName) {
		if(getIntence().getConnection()==null){
			return  false;
		}
		try {
			Roster roster = Roster.getInstanceFor(getConnection());
			roster.createEntry(getFullUsername(username), nickName, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean addFriend(String username, String nickName, String groupName) {

		if(getIntence().getConnection()==null){
			return  false;
		}
		try {
			Roster roster = Roster.getInstanceFor(getIntence().getConnection());
			// The entry is placed in exactly one group, the one named.
			roster.createEntry(getFullUsername(username), nickName, new String[] { groupName });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Finds the friend by equals in a list that getFriends builds anew; indexOf returns -1 when no
	 * element matches, and get(-1) then throws IndexOutOfBoundsException.
	 */
	public void changeFriend(Friend friend, RosterPacket.ItemType type) {

		int index = this.getFriends().indexOf(friend);

		Friend f = this.getFriends().get(index);

		f.setType(type);

	}

	/**
	 * 获取推荐好友
	 */
	public List<Friend> recommendFriends() {

		return null;

	}

	public int getState() {
		return state;
	}

	/**
	 * The state is stored before anything is sent, and a NotConnectedException is only printed, so
	 * the stored state can differ from what the server last received.
	 */
	public void setState(int state) {
		this.state = state;
		// A login's answer can come after a logout closed the connection: there is nothing to tell.
		if (connection == null) {
			return;
		}

		if (state == ON_LINE) {
			Presence presence = new Presence(Presence.Type.available);

			try {
				connection.sendStanza(presence);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}


		}
		else {
			Presence presence = new Presence(Presence.Type.unavailable);

			try {
				connection.sendStanza(presence);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one Friend per roster entry; the username is the JID part before '@', and the text
	 * state is set only for available or unavailable presence, so other presence types leave it
	 * unset.
	 */
	public List<Friend> getFriends() {

		if (getIntence().getConnection() == null) {
			throw new NullPointerException("服务器连接失败，请重新连接服务器");
		}

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		// Adds the same listener that login adds, on every call.
		roster.addRosterListener(XmppRosterListener.getIntence());

		Collection<RosterEntry> entries = roster.getEntries();

		List<Friend> friends = new ArrayList<Friend>();

		for (RosterEntry rosterEntry : entries) {
			Friend friend = new Friend();
			Presence presence = roster.getPresence(rosterEntry.getUser());

			// Presence types are compared by their string form; the names "available" and
			// "unavailable" match the Presence.Type constants.
			if (presence.getType().toString().equals("available")) {
				friend.setTextState("在线");
			} else if (presence.getType().toString().equals("unavailable")) {
				friend.setTextState("离线");
			}
			friend.setUsername(this.getUsername(rosterEntry.getUser()));

			friend.setName(rosterEntry.getName());

			friends.add(friend);
		}

		return friends;
	}

	/**
	 * Same conversion as getFriends, but without adding the roster listener.
	 */
	public List<Friend> getAllFriends() {

		if (getIntence().getConnection() == null) {
			throw new NullPointerException("服务器连接失败，请重新连接服务器");
		}

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		Collection<RosterEntry> entries = roster.getEntries();

		List<Friend> friends = new ArrayList<Friend>();

		for (RosterEntry rosterEntry : entries) {
			Friend friend = new Friend();
			Presence presence = roster.getPresence(rosterEntry.getUser());

			if (presence.getType().toString().equals("available")) {
				friend.setTextState("在线");
			} else if (presence.getType().toString().equals("unavailable")) {
				friend.setTextState("离线");
			}
			friend.setUsername(this.getUsername(rosterEntry.getUser()));

			friend.setName(rosterEntry.getName());

			friends.add(friend);
		}

		return friends;
	}

	/**
	 * Only entries that belong to no roster group are returned.
	 */
	public List<Friend> getUnfiledUser() {
		if (getIntence().getConnection() == null) {
			throw new NullPointerException("服务器连接失败，请重新连接服务器");
		}
		Roster roster = Roster.getInstanceFor(getIntence().getConnection());
		Collection<RosterEntry> entries = roster.getUnfiledEntries();
		List<Friend> friends = new ArrayList<Friend>();
		for (RosterEntry rosterEntry : entries) {
			Friend friend = new Friend();
			Presence presence = roster.getPresence(rosterEntry.getUser());
			if (presence.getType().toString().equals("available")) {
				friend.setTextState("在线");
			} else if (presence.getType().toString().equals("unavailable")) {
				friend.setTextState("离线");
			}
			friend.setUsername(this.getUsername(rosterEntry.getUser()));
			friend.setName(rosterEntry.getName());
			friends.add(friend);
		}
		return friends;
	}

	/**
	 * 获取在线人数
	 */
	public int getAvailableUserNum() {
		if (getIntence().getConnection() == null) {
			throw new NullPointerException("服务器连接失败，请重新连接服务器");
		}
		int num = 0;
		Roster roster = Roster.getInstanceFor(getIntence().getConnection());
		// All entries are counted, whether or not they belong to a group.
		Collection<RosterEntry> entries = roster.getEntries();
		Iterator<RosterEntry> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Presence presence = roster.getPresence((iterator.next().getUser()));
			if (presence.getType().toString().equals("available")) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 获得用户名
	 * 
	 * @param jid
	 *            :完整的xmpp用户名
	 */
	public String getUsername(String jid) {
		// Takes the text before the first '@': "bob@host/res" gives "bob", and a string without
		// '@' comes back whole.
		return jid.split("@")[0];
	}

	/**
	 * 获得房间名
	 */
	public String getRoomName(String jid) {
		return jid.split("@")[0];
	}

	/**
	 * 获得房间的用户名
	 */
	public String getRoomUserName(String jid) {
		return jid.split("/")[1];
	}

	public String getFullUsername(String username) {
		return username + "@" + XmppConstans.SERVER_NAME;
	}

	public String getFullRoomname(String name) {
		// "chat" becomes "chat@conference." plus SERVER_NAME.
		return name + "@conference." + XmppConstans.SERVER_NAME;
	}

	/**
	 * Returns null only when openConnection fails; an existing connection is returned even if it
	 * is no longer connected.
	 */
	public XMPPConnection getConnection() {

		if (connection == null) {
			this.openConnection();
		}

		return connection;
	}

	/**
	 * Copies the roster's groups into a new list, so callers can change the list without touching
	 * the roster's collection.
	 */
	public List<RosterGroup> getGroups() {

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接服务器");
		}

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		List<RosterGroup> ls = new ArrayList<RosterGroup>();

		for (RosterGroup group : roster.getGroups()) {

			ls.add(group);

		}

		return ls;
	}

	public List<GroupName> getGroupNames() {


		List<GroupName> groupNames = new ArrayList<GroupName>();

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接服务器");
		}

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());
		for (RosterGroup group : roster.getGroups()) {

			// The group name is passed as both constructor arguments.
			GroupName groupName = new GroupName(group.getName(), group.getName());

			groupNames.add(groupName);

		}
		return groupNames;
	}

	/**
	 * 搜索用户
	 */
	public List<String> searchUser(String searchName) {
		List<String> searchResults = new ArrayList<String>();
		try {
			UserSearchManager search = new UserSearchManager(getIntence().getConnection());
			String searchService = "search." + XmppConstans.SERVER_NAME;

			Form searchForm = null;
			Form answerForm = null;
			searchForm = search.getSearchForm(searchService);
			answerForm = searchForm.createAnswerForm();
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", searchName);
			ReportedData data = search.getSearchResults(answerForm, searchService);
			for (ReportedData.Row row : data.getRows()) {
				searchResults.add(row.getValues("Username").iterator().next().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchResults;
	}

	/**
	 * A bare name is completed with SERVER_NAME; when the roster holds no entry the result is "",
	 * otherwise the entry's name as stored.
	 */
	public String getUserNickName(String username) {

		if (!username.contains("@")) {

			username = getFullUsername(username);

		}
		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		RosterEntry entry = roster.getEntry(username);

		return entry != null ? entry.getName() : "";

	}

	/**
	 * The current card is loaded before the nickname is set, so its other fields are kept in what
	 * is saved.
	 */
	public boolean setUserNickName(String userNickName) {

		if (getConnection() == null) {
			return false;
		}

		VCard vCard = new VCard();

		try {
			// When disconnected, nothing is loaded or saved, and the method returns false.
			if (isConnected()) {
				vCard.load(getConnection());
				vCard.setNickName(userNickName);
				vCard.save(getConnection());
				return true;
			}
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}

		return false;

	}

	public boolean createGroup(String groupName) {

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接服务器");
		}

		try {
			Roster roster = Roster.getInstanceFor(getIntence().getConnection());
			roster.createGroup(groupName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 修改用户信息
	 */
	public boolean updateUserInfro(VCard vCard) {
		if (getConnection() == null) {
			return false;
		}
		try {
			ProviderManager.addIQProvider("Vcard", "Vcard-temp", new VCardProvider());
			vCard.save(getIntence().getConnection());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * 获取一个用户的信息
	 * 
	 * @return 获取不到返回为null
	 */
	public VCard getUserInfo(String username) {
		// A null username loads the logged-in user's own card; any other name is joined with
		// SERVER_NAME. Any failure returns null.
		VCard vCard = null;
		try {
			vCard = new VCard();
			ProviderManager.addIQProvider("vCard", "Vcard-temp", new VCardProvider());
			if (username == null)
				vCard.load(getIntence().getConnection());
			else
				vCard.load(getIntence().getConnection(), username + "@" + XmppConstans.SERVER_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return vCard;
	}

	/**
	 * 加用户拉到某个组
	 * 
	 * @param fullUsername
	 * @param groupName
	 */
	public boolean copyFriendToOtherGroup(String fullUsername, String groupName) {

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接");
		}

		fullUsername = !fullUsername.contains("@") ?

		fullUsername + "@" + getIntence().getConnection().getServiceName() : fullUsername;

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		RosterEntry entry = roster.getEntry(fullUsername);

		RosterGroup group = roster.getGroup(groupName);

		try {
			group.addEntry(entry);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从一个组拉到另一个组
	 * 
	 * @param oldGroupName
	 * @param fullUsername
	 * @param newGroupName
	 */
	public boolean removeFriendToOtherGroup(String oldGroupName, String fullUsername, String newGroupName) {

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接");
		}

		fullUsername = !fullUsername.contains("@") ?

		fullUsername + "@" + getIntence().getConnection().getServiceName() : fullUsername;

		Roster roster = Roster.getInstanceFor(getIntence().getConnection());

		RosterEntry entry = roster.getEntry(fullUsername);

		RosterGroup oldGroup = roster.getGroup(oldGroupName);

		RosterGroup newGroup = roster.getGroup(newGroupName);

		try {
			newGroup.addEntry(entry);
			oldGroup.removeEntry(entry);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the static field directly rather than through getConnection, so no connection is
	 * opened here.
	 */
	public List<Message> getOfflineMessages() {

		OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);

		List<org.jivesoftware.smack.packet.Message> messages = new ArrayList<Message>();

		try {
			if (!offlineMessageManager.supportsFlexibleRetrieval()) {
				Log.e(TAG, "Offline messages not supported");
			}
			// Messages are fetched before the server copy is deleted; if fetching fails, deletion
			// is skipped and the empty list is returned.
			messages = offlineMessageManager.getMessages();
			offlineMessageManager.deleteMessages();
		} catch (Exception e) {
			Log.e(TAG, "handle offline messages error ", e);
		}

		return messages;
	}

	/**
	 * Renames the group, then re-submits each of its former members with the new group name.
	 */
	public boolean updateGroupName(String oldGroupName, String newGroupName) {

		if(getIntence().getConnection()==null){
			throw  new NullPointerException("服务器连接失败，请重新连接服务器");
		}
		try {
			Roster roster = Roster.getInstanceFor(getIntence().getConnection());
			RosterGroup group = roster.getGroup(oldGroupName);
			// Members are read before the rename so the loop still has the entries that were in
			// the old group.
			Collection<RosterEntry> entries = group.getEntries();
			group.setName(newGroupName);
			if (group != null) {
				try {
					for (RosterEntry entry : entries) {
						// Each entry is re-submitted with its other groups kept and the old group
						// name replaced by the new one.
						List<String> names = new ArrayList<String>();
						for (RosterGroup g : entry.getGroups()) {
							String n = g.getName();
							names.add(n.equals(oldGroupName) ? newGroupName : n);
						}
						// For example an entry in "work" and "family", renamed from "work" to
						// "job", is re-submitted with "job" and "family".
						if (!names.contains(newGroupName)) {
							names.add(newGroupName);
						}
						roster.createEntry(entry.getUser(), entry.getName(), names.toArray(new String[names.size()]));
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}


	/**
	 * Looks up the full JID first, then the string as given; a bare name is completed with the
	 * connection's service name.
	 */
	public boolean removeFriend(String username) {

		if(getIntence().getConnection()==null){
			return false;
		}

		try {
			RosterEntry entry;
			if (username.contains("@")) {
				entry = Roster.getInstanceFor(getIntence().getConnection()).getEntry(username);
			} else {
				entry = Roster.getInstanceFor(getIntence().getConnection())
						.getEntry(username + "@" + getIntence().getConnection().getServiceName());
			}
			if (entry == null) {
				entry = Roster.getInstanceFor(getIntence().getConnection()).getEntry(username);
			}
			Roster.getInstanceFor(getIntence().getConnection()).removeEntry(entry);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when the card has no avatar or cannot be loaded; otherwise the avatar bytes are
	 * decoded by FormatTools.
	 */
	public Bitmap getUserImage(String userId) {
		ByteArrayInputStream in = null;
		try {
			VCard vCard = new VCard();
			if (userId == null)
				vCard.load(getIntence().getConnection());
			else
				vCard.load(getIntence().getConnection(), userId + "@" + XmppConstans.SERVER_NAME);
			// 判断是否存在头像字节流返回，若不存在则直接返回为null
			if (vCard.getAvatar() != null)
				in = new ByteArrayInputStream(vCard.getAvatar());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("xmpp", "xmpp获取头像错误->" + e.getMessage());
		}
		if (in == null) {

			return null;
		}
		return FormatTools.getInstance().InputStream2Bitmap(in);
	}

	/**
	 * Loads the user's own card, replaces its avatar with the file's bytes and their Base64 form,
	 * writes a PHOTO field marked image/jpg, then saves. The returned bitmap is decoded from the
	 * avatar bytes; any failure returns null.
	 */
	public Bitmap changeImage(File file) {
		LogUtils.e("xmpp", "头像File->" + file.getAbsolutePath());
		Bitmap image = null;
		if (getIntence().getConnection() == null) {
			LogUtils.e("xmpp", "xmpp->修改头像失败，没连接");
			return null;
		}
		try {
			VCard vCard = new VCard();
			vCard.load(getConnection());
			byte[] bytes = getFileBytes(file);
			String encodedImage = Base64.encodeToString(bytes);
			vCard.setAvatar(bytes, encodedImage);
			vCard.setEncodedImage(encodedImage);
			vCard.setField("PHOTO", "<TYPE>image/jpg</TYPE><BINVAL>" + encodedImage + "</BINVAL>", true);
			// The bitmap is decoded only after the save succeeds, so a failed save returns null.
			vCard.save(getConnection());
			image = BitmapFactory.decodeStream(new ByteArrayInputStream(vCard.getAvatar()));
			LogUtils.e("xmpp", "xmpp->修改头像成功");
		} catch (Exception e) {
			LogUtils.e("xmpp", "xmpp->修改头像失败->" + e.getMessage());
			e.printStackTrace();
		}
		return image;
	}



	/**
	 * Reads the whole file with one read call into an array sized by the file length cast to int;
	 * if that call returns fewer bytes, IOException is thrown. The stream is closed in the finally
	 * block either way.
	 */
	private byte[] getFileBytes(File f) throws IOException {
		int size = 0;
		byte bt[] = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(f));

			size = (int) f.length();
			bt = new byte[size];
			if (bis.read(bt) != size) {
				LogUtils.e("xmpp", "输入文件不正确");
				throw new IOException("输入文件不正确");
			}
		} finally {
			if (bis != null) {
				bis.close();
			}
		}
		return bt;
	}

	/**
	 * Clears the field without disconnecting, so the next getConnection opens a new connection.
	 */
	public void setNULL() {
			connection = null;
	};

}
