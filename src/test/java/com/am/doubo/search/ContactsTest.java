/*
 * Checks that the invite screen's contacts list shows only phone book entries whose number belongs
 * to a user of the app. PhoneBook keeps two in-memory tables: add stores a name, then its number
 * linked by the new row id, and query chooses the table from the uri. The test stores a friend's
 * number with a country code and separators, an entry with no digits and a number no user has. It
 * then grants READ_CONTACTS and expects one row, the friend, whose tap opens their profile.
 */
package com.am.doubo.search;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.am.doubo.AppTest;
import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.setting.ContactsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends: the phone book's numbers matched with the app's users. */
public class ContactsTest extends AppTest {

    /** The platform's contacts provider as the phone book of this test fills it: names and numbers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Set in onCreate; every query and add goes to this database.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // create(null) makes a database with no file, so each provider instance starts empty.
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            // data1 is the column the contacts contract uses for a phone number, so the app's
            // phone queries name a column that exists here.
            mDb.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
            return true;
        }

        void add(String name, String number) {
            ContentValues contact = new ContentValues();
            contact.put("display_name", name);
            ContentValues phone = new ContentValues();
            // insert returns the new contact's row id, which becomes the phone row's contact_id.
            phone.put("contact_id", mDb.insert("contacts", null, contact));
            phone.put("data1", number);
            mDb.insert("phones", null, phone);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Contacts uri reads names; any other uri, the phone uri among them, reads
            // numbers. Projection, selection and order pass to SQLite unchanged, so the app's
            // column names must exist in these tables.
            String table = uri.equals(ContactsContract.Contacts.CONTENT_URI) ? "contacts" : "phones";
            return mDb.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void phoneBookNumbersFindTheirUsers() {
        String friend = newPhone();
        Api b = new Api(friend);
        // Created under the contacts authority, so the app's queries on ContactsContract uris
        // reach this provider.
        PhoneBook book = Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY).get();
        // For 13812345678 this writes "+86 138 1234-5678"; the friend must still be found despite
        // the code and separators.
        book.add("张三", "+86 " + friend.substring(0, 3) + " " + friend.substring(3, 7) + "-" + friend.substring(7));
        // Neither this digitless entry nor the next unregistered number may appear in the list.
        book.add("前台", "分机");
        book.add("李四", "138 0000 0000");

        MainActivity main = login(startApp(), newPhone());
        main.findViewById(R.id.rb_me).performClick();
        idleFor(100);
        main.findViewById(R.id.iv_invite_friend).performClick();
        Activity invite = next(main);
        invite.findViewById(R.id.ll_contacts).performClick();
        // the system asks first; the list opens once the person allows it
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(invite).getNextStartedActivity().getAction());
        String[] asked = shadowOf(invite).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is recorded before the result arrives, with the request code the screen itself
        // used, so a later permission check also passes.
        invite.onRequestPermissionsResult(shadowOf(invite).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent opened = shadowOf(invite).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), opened.getComponent().getClassName());

        Activity contacts = build(opened);
        // The friend has set no nickname, and the test expects 用户 plus the last four digits of
        // their phone, e.g. 用户5678 for ...5678.
        String nick = "用户" + friend.substring(friend.length() - 4);
        waitUntil(() -> texts(contacts).contains(nick));
        assertTrue(texts(contacts).contains("张三"));
        assertFalse(texts(contacts).contains("李四"));
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        // Exactly one row: the friend's.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The row's tap opens UserInfoActivity with the friend's id under "user_id".
        assertEquals(b.id, profile.getIntExtra("user_id", 0));
    }
}
