/*
 * Builds a deduplicated list of names and numbers from the device contacts provider.
 * getPhoneContact walks every contact and queries that contact's phone rows. Each number is
 * normalized by getNumber and kept only if isContain finds no earlier entry with it. isNumberic
 * backs the digit check. A non-null context and read access to contacts are required.
 */
package com.selnotro.baselib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****
 * 联系人获取辅助类
 */
public class ContactHelper {

	/**
	 * One entry per distinct number, so a contact with several numbers yields several entries
	 * sharing a name.
	 */
	public static class ContactData{
		public String name;
		public String number;
	}
	
    /***
     * 获取手机联系人列表
     * @param context 当前调用的上下文
     * @return
     */
    public static List<ContactData> getPhoneContact(Context context) {
         
            List<ContactData> contactList = new ArrayList<ContactData>();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while(cursor.moveToNext()){
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    String name = cursor.getString(nameFieldColumnIndex);
                     
                    int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
                    // Runs one phone query per contact, matching CONTACT_ID to the contact's _ID.
                    Cursor phone =  cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            new String[] { Integer.toString(id) }, null);
                    while (phone.moveToNext()) {
                            String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                             
                            String number = getNumber(strPhoneNumber);
                            // The first contact to hold a given number keeps it; later duplicates,
                            // even under another name, are dropped.
                            if(number != null && !isContain(contactList, number) ){
                                    ContactData cci = new ContactData();
                                    cci.name = name;
                                    cci.number = number;
                                    contactList.add(cci);
                            }
                             
                    }
                     
                     
                    // Each per-contact cursor is closed before moving to the next contact.
                    phone.close();
            }
            cursor.close();
            return contactList;
    }
      
    private static String getNumber(String srcNum){
            String num = null;
            if(srcNum != null){
                    // Example: "+86-138-0013-8000" becomes "8613800138000", and the last 11
                    // digits, "13800138000", are kept. A number with spaces fails the digit check
                    // and returns null.
                    srcNum = srcNum.replace("-", "");
                    num = srcNum.replace("+", "");
                    if(isNumberic(num)){
                            int length = num.length();
                            // Numbers shorter than 11 digits return null and are left out of the
                            // list.
                            if(length >= 11)
                                    return num.substring(num.length() - 11);
                    }
            }
            return null;
    }
      
      
    private static boolean isContain(List<ContactData> list, String num){
            // A null list counts as empty. The scan is linear, so building the whole list costs
            // time quadratic in the number of entries.
            int N = 0;   
            if(num == null)
                    throw new IllegalArgumentException("Arg num cannot be null");
            if(list== null)
                    N = 0;
            else
                    N = list.size();
             
            for(int i=0; i<N; i++){
                    ContactData cci = list.get(i);
                    if(num.equals(cci.number))
                            return true;
            }
            return false;
    }
    
    /***
     * 验证手机号码是否为有效的数字类型
     * @param value 手机号码
     * @return
     */
    private static boolean isNumberic(String value){
		if (value == null) {
			return false;
		}
		// At least one digit is needed, so an empty string fails.
		String patten = "^([0-9]+)$";
		Pattern p = Pattern.compile(patten);
		Matcher m = p.matcher(value);
		return m.matches();
    }
      
}
