/*
 * Keeps the signed-in employee's session and many per-screen values as strings in one private
 * SharedPreferences file. Each setter writes one key through the shared editor and commits at
 * once, and the matching getter reads that key back. createLoginSession writes the login flag and
 * identity fields in a single commit. isLoggedIn, checkLogin and getUserDetails read those fields,
 * and logoutUser wipes the whole file and opens MainActivity. Getters treat a missing key
 * differently: most return null, while getUnit, getGcmToken, getStatus and getKEY return an empty
 * string.
 */
package liveon.does.com.realestateemployee.Session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import liveon.does.com.realestateemployee.Activity.MainActivity;

public class SessionManager {

    /**
     * Name of the single preferences file that holds every key below. logoutUser clears all of
     * them together, not only the login fields.
     */
    private static final String PREF_NAME = "liveon";

    /**
     * Boolean key written only by createLoginSession. After logoutUser removes it, isLoggedIn
     * falls back to its false default.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    /**
     * Used as a preference key, not as a value: setStatus and getStatus store the status string
     * under the key text "false".
     */
    public static final String IS_ONLINE = "false";

    /**
     * These strings are the names saved on the device, so renaming any constant leaves values
     * already saved under the old text unreachable.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USERNAME = "username";
    public static final String EMPID = "empid";
    public static final String USER_ID = "user_id";
    public static final String USERDEVICEID = "userdeviceid";
    public static final String DEVICEID = "deviceid";
    public static final String AVATAR = "avatar";
    public static final String ACTIVITY_NAME = "activity_name";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String GCM_TOKEN = "gcm_token";

    public static final String GALLERY_NAME = "gallery_name";
    public static final String GALLERY_ID = "gallery_id";
    public static final String PROJECT_ID = "project_id";

    public static final String CALL_ENQUIRYID = "call_enquiryid";
    public static final String LSTAGE = "lstageid";
    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    public static final String LOGIN_AS = "login_as";


    /**
     * The LEAD_ setters and getters use these keys, so lead values are saved under the dealer_
     * texts shown here.
     */
    public static final String LEAD_NAME = "dealer_name";
    public static final String LEAD_ADDRESS = "dealer_address";
    public static final String LEAD_LAT = "dealer_lat";
    public static final String LEAD_LNG = "dealer_lng";


    public static final String MPIN = "mpin";


    public static final String ATTENDANCEID = "attendanceid";
    public static final String EMP_ATTENDANCE = "emp_attendance";
    public static final String EMP_INTIME = "emp_intime";
    public static final String EMP_OUTTIME = "emp_outtime";
    public static final String EMP_DATE = "emp_date";
    public static final String CURR_BAT_CHARGING = "curr_bat_charging";
    public static final String TERRITORY_NAME = "territory_name";
    public static final String TERRITORY_ID = "territory_id";
    public static final String ACC_NAME = "acc_name";
    public static final String ACC_SNAME = "acc_sname";
    public static final String ACC_HNAME = "acc_hname";
    public static final String ACC_HSNAME = "acc_hsname";
    public static final String ACC_MEMBERID = "acc_memberid";
    public static final String ACC_ACCOUNT = "acc_account";
    public static final String ACC_NO = "acc_no";

    public static final String APP_STATUS = "app_status";
    public static final String MOB_VERSION = "mob_version";
    public static final String SYS_ROLEID = "sys_roleid";

    public static final String FARE_UNIT = "unit";
    public static final String DEVICEID_TOKEN = "devicei_TOKEN";
    public static final String MEMBER_ID = "member_id";

    /**
     * Unlike the other keys, this is an instance field and not static. Only setKEY and getKEY use
     * it, and its text is key.
     */
    public String KEY = "key";

    /**
     * pref reads and editor writes the same file. editor is obtained once in the constructor and
     * reused by every setter, createLoginSession and logoutUser.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is created private to this app.
     */
    int PRIVATE_MODE = 0;

    /**
     * The context is kept for the life of this object. checkLogin and logoutUser start
     * MainActivity from it and add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from a context that is not an Activity.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * commit writes to disk before returning, so the value survives even if the process ends right
     * after. Passing null removes the key, and getSysRoleid then reads it as missing.
     */
    public void setSysRoleid(String roleid) {
        editor.putString(SYS_ROLEID, roleid);
        editor.commit();
    }

    /**
     * Every setter follows this pattern of one put and one commit. A screen that sets both
     * GALLERY_ID and GALLERY_NAME therefore makes two separate disk writes.
     */
    public void setGalleryId(String galleryid) {
        editor.putString(GALLERY_ID, galleryid);
        editor.commit();
    }

    public void setGalleryName(String galleryname) {
        editor.putString(GALLERY_NAME, galleryname);
        editor.commit();
    }

    /**
     * Stored exactly as given. Nothing here checks that the value is numeric or non-empty.
     */
    public void setProjectId(String projectid) {
        editor.putString(PROJECT_ID, projectid);
        editor.commit();
    }

    public void setActivityId(String activityid) {
        editor.putString(ACTIVITY_ID, activityid);
        editor.commit();
    }

    /**
     * The lead name, address, latitude and longitude are written in separate commits, so a caller
     * that sets all four performs four writes and can stop partway.
     */
    public void setLeadName(String name) {
        editor.putString(LEAD_NAME, name);
        editor.commit();
    }

    public void setLeadAddress(String address) {
        editor.putString(LEAD_ADDRESS, address);
        editor.commit();
    }

    /**
     * Latitude is kept as a string. Since setLeadLng commits separately, the lat/lng pair is not
     * updated as one unit.
     */
    public void setLeadLat(String lat) {
        editor.putString(LEAD_LAT, lat);
        editor.commit();
    }

    public void setLeadLng(String lng) {
        editor.putString(LEAD_LNG, lng);
        editor.commit();
    }

    public void setActivityName(String name) {
        editor.putString(ACTIVITY_NAME, name);
        editor.commit();
    }

    /**
     * Passing null removes the key, so getCallEnquiryid returns null afterwards rather than an old
     * id.
     */
    public void setCallEnquiryid(String enquiryid) {
        editor.putString(CALL_ENQUIRYID, enquiryid);
        editor.commit();
    }

    public void setLstage(String lstage) {
        editor.putString(LSTAGE, lstage);
        editor.commit();
    }

    /**
     * The date is saved as the text passed in. Nothing here checks its format or that FROM_DATE
     * comes before TO_DATE.
     */
    public void setFromDate(String from_date) {
        editor.putString(FROM_DATE, from_date);
        editor.commit();
    }

    public void setToDate(String to_date) {
        editor.putString(TO_DATE, to_date);
        editor.commit();
    }


    /**
     * Writes under the instance field KEY, whose text is key. getKEY returns an empty string, not
     * null, until this runs.
     */
    public void setKEY(String key) {
        editor.putString(KEY, key);
        editor.commit();
    }

    public void setAttendanceid(String attendanceid) {
        editor.putString(ATTENDANCEID, attendanceid);
        editor.commit();
    }

    public void setMemberId(String id) {
        editor.putString(MEMBER_ID, id);
        editor.commit();
    }

    /**
     * If this has never run, getGcmToken returns an empty string rather than null.
     */
    public void setGcmToken(String token) {
        editor.putString(GCM_TOKEN, token);
        editor.commit();
    }

    /**
     * Saved under FARE_UNIT, whose text is unit. getUnit returns an empty string when nothing has
     * been saved.
     */
    public void setUnit(String unit) {
        editor.putString(FARE_UNIT, unit);
        editor.commit();
    }

    /**
     * DEVICEID_TOKEN is its own key, apart from the DEVICEID written in createLoginSession and
     * from GCM_TOKEN.
     */
    public void setDeviceid_Token(String token) {
        editor.putString(DEVICEID_TOKEN, token);
        editor.commit();
    }


    /**
     * createLoginSession also writes EMPID, so a later call here replaces the login value.
     * USER_ID, which login sets to the same empid, is left unchanged.
     */
    public void setEmpid(String empid) {
        editor.putString(EMPID, empid);
        editor.commit();
    }

    public void setAppStatus(String appStatus) {
        editor.putString(APP_STATUS, appStatus);
        editor.commit();
    }

    public void setMobVersion(String version) {
        editor.putString(MOB_VERSION, version);
        editor.commit();
    }


    /**
     * Saved as given in the same preferences file. getMpin returns null until this has run, and
     * again after logoutUser.
     */
    public void setMpin(String mpin) {
        editor.putString(MPIN, mpin);
        editor.commit();
    }


    /**
     * In time, out time, date, attendance and attendance id are five separate keys, and each
     * setter commits only its own key.
     */
    public void setEmpIntime(String value) {
        editor.putString(EMP_INTIME, value);
        editor.commit();
    }

    public void setEmpAttendance(String value) {
        editor.putString(EMP_ATTENDANCE, value);
        editor.commit();
    }

    public void setEmpDate(String value) {
        editor.putString(EMP_DATE, value);
        editor.commit();
    }

    /**
     * The ACC_ values are independent keys. Setting one does not clear or update the others, so
     * any that were not set again keep their earlier values.
     */
    public void setAccName(String value) {
        editor.putString(ACC_NAME, value);
        editor.commit();
    }

    public void setAccSname(String value) {
        editor.putString(ACC_SNAME, value);
        editor.commit();
    }

    public void setAccHname(String value) {
        editor.putString(ACC_HNAME, value);
        editor.commit();
    }

    public void setAccHsname(String value) {
        editor.putString(ACC_HSNAME, value);
        editor.commit();
    }

    public void setAccMemberid(String value) {
        editor.putString(ACC_MEMBERID, value);
        editor.commit();
    }

    public void setAccAccount(String value) {
        editor.putString(ACC_ACCOUNT, value);
        editor.commit();
    }

    public void setAccNo(String value) {
        editor.putString(ACC_NO, value);
        editor.commit();
    }

    /**
     * The territory id and name are written separately, so one can be set while the other is still
     * missing.
     */
    public void setTerritoryId(String value) {
        editor.putString(TERRITORY_ID, value);
        editor.commit();
    }

    public void setTerritoryName(String value) {
        editor.putString(TERRITORY_NAME, value);
        editor.commit();
    }

    public void setEmpOuttime(String value) {
        editor.putString(EMP_OUTTIME, value);
        editor.commit();
    }

    /**
     * Gives one of three results: the stored string; null if the key was never written or was
     * removed by logoutUser; or an empty string, only in the branch where pref is null.
     */
    public String getSysRoleid() {
        if (pref != null) {
            String sysroleid = pref.getString(SYS_ROLEID, null);
            if (sysroleid != null) {
                return sysroleid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }


    /**
     * Returns null on a first run and after logoutUser, because clear removes the key.
     */
    public String getGalleryId() {
        if (pref != null) {
            String galleryid = pref.getString(GALLERY_ID, null);
            if (galleryid != null) {
                return galleryid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getGalleryName() {
        if (pref != null) {
            String galleryname = pref.getString(GALLERY_NAME, null);
            if (galleryname != null) {
                return galleryname;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getProjectId() {
        if (pref != null) {
            String projectid = pref.getString(PROJECT_ID, null);
            if (projectid != null) {
                return projectid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the id last saved by setActivityId. It is independent of ACTIVITY_NAME, so the two
     * can disagree if only one was updated.
     */
    public String getActivityId() {
        if (pref != null) {
            String activity_id = pref.getString(ACTIVITY_ID, null);
            if (activity_id != null) {
                return activity_id;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getLeadName() {
        if (pref != null) {
            String leadname = pref.getString(LEAD_NAME, null);
            if (leadname != null) {
                return leadname;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getLeadAddress() {
        if (pref != null) {
            String leadaddress = pref.getString(LEAD_ADDRESS, null);
            if (leadaddress != null) {
                return leadaddress;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the raw string saved by setLeadLat, not a number, or null if it was never set. Any
     * number conversion is left to the caller.
     */
    public String getLeadLat() {
        if (pref != null) {
            String leadlat = pref.getString(LEAD_LAT, null);
            if (leadlat != null) {
                return leadlat;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getLeadLng() {
        if (pref != null) {
            String leadlng = pref.getString(LEAD_LNG, null);
            if (leadlng != null) {
                return leadlng;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getActivityName() {
        if (pref != null) {
            String activityname = pref.getString(ACTIVITY_NAME, null);
            if (activityname != null) {
                return activityname;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Null when setCallEnquiryid was never called, was passed null, or the file was cleared.
     */
    public String getCallEnquiryid() {
        if (pref != null) {
            String callenquiryid = pref.getString(CALL_ENQUIRYID, null);
            if (callenquiryid != null) {
                return callenquiryid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getLstage() {
        if (pref != null) {
            String lstage = pref.getString(LSTAGE, null);
            if (lstage != null) {
                return lstage;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * FROM_DATE and TO_DATE are read separately, so either one can be null while the other has a
     * value.
     */
    public String getFromDate() {
        if (pref != null) {
            String from_date = pref.getString(FROM_DATE, null);
            if (from_date != null) {
                return from_date;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getToDate() {
        if (pref != null) {
            String to_date = pref.getString(TO_DATE, null);
            if (to_date != null) {
                return to_date;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }



    /**
     * Returns null when missing, while getGcmToken and getUnit return an empty string in the same
     * case, so callers check each getter differently.
     */
    public String getMemberId() {
        if (pref != null) {
            String id = pref.getString(MEMBER_ID, null);
            if (id != null) {
                return id;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getEmpAttendance() {
        if (pref != null) {
            String value = pref.getString(EMP_ATTENDANCE, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }


    /**
     * Returns the status text exactly as setAppStatus saved it. Nothing here interprets it.
     */
    public String getAppStatus() {
        if (pref != null) {
            String appStatus = pref.getString(APP_STATUS, null);
            if (appStatus != null) {
                return appStatus;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getMobVersion() {
        if (pref != null) {
            String version = pref.getString(MOB_VERSION, null);
            if (version != null) {
                return version;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns null until setEmpIntime runs, and again after logoutUser clears the file.
     */
    public String getEmpIntime() {
        if (pref != null) {
            String currentValue = pref.getString(EMP_INTIME, null);
            if (currentValue != null) {
                return currentValue;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getEmpDate() {
        if (pref != null) {
            String value = pref.getString(EMP_DATE, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getEmpOuttime() {
        if (pref != null) {
            String value = pref.getString(EMP_OUTTIME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Reads DEVICEID_TOKEN, which is separate from DEVICEID in getUserDetails and from GCM_TOKEN
     * in getGcmToken.
     */
    public String getDeviceidToken() {
        if (pref != null) {
            String token = pref.getString(DEVICEID_TOKEN, null);
            if (token != null) {
                return token;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAttendanceid() {
        if (pref != null) {
            String attendanceid = pref.getString(ATTENDANCEID, null);
            if (attendanceid != null) {
                return attendanceid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns whichever value was written last to EMPID, by createLoginSession or by setEmpid.
     */
    public String getEmpid() {
        if (pref != null) {
            String empid = pref.getString(EMPID, null);
            if (empid != null) {
                return empid;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }


    /**
     * Each account getter reads only its own key, so a partly filled set of account values gives
     * null for the keys that were not saved.
     */
    public String getAccName() {
        if (pref != null) {
            String value = pref.getString(ACC_NAME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccSname() {
        if (pref != null) {
            String value = pref.getString(ACC_SNAME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccHname() {
        if (pref != null) {
            String value = pref.getString(ACC_HNAME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccHsname() {
        if (pref != null) {
            String value = pref.getString(ACC_HSNAME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccMemberid() {
        if (pref != null) {
            String value = pref.getString(ACC_MEMBERID, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccAccount() {
        if (pref != null) {
            String value = pref.getString(ACC_ACCOUNT, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getAccNo() {
        if (pref != null) {
            String value = pref.getString(ACC_NO, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Null if setTerritoryId was never called, even when a territory name has been stored.
     */
    public String getTerritoryId() {
        if (pref != null) {
            String value = pref.getString(TERRITORY_ID, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    public String getTerritoryName() {
        if (pref != null) {
            String value = pref.getString(TERRITORY_NAME, null);
            if (value != null) {
                return value;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }


    /**
     * Returns the stored MPIN string, or null if it was never set or logoutUser has run.
     */
    public String getMpin() {
        if (pref != null) {
            String mpin = pref.getString(MPIN, null);
            if (mpin != null) {
                return mpin;
            } else {
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Unlike most getters, a missing key gives an empty string here. An unset unit and a unit
     * saved as empty therefore read the same.
     */
    public String getUnit() {
        if (pref != null) {
            String unit = pref.getString(FARE_UNIT, null);
            if (unit != null) {
                return unit;
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    /**
     * An empty string, not null, when no token is stored, so a check for null alone does not
     * detect a missing token.
     */
    public String getGcmToken() {
        if (pref != null) {
            String token = pref.getString(GCM_TOKEN, null);
            if (token != null) {
                return token;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Saves the status under the IS_ONLINE key. The status is any string; nothing here limits it
     * to true or false.
     */
    public void setStatus(String status) {
        editor.putString(IS_ONLINE, status);
        editor.commit();
    }

    /**
     * Empty string when no status has been set or after logoutUser.
     */
    public String getStatus() {
        if (pref != null) {
            String status = pref.getString(IS_ONLINE, null);
            if (status != null) {
                return status;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads the instance field KEY. It returns an empty string when nothing is stored, so an unset
     * key and one saved as empty cannot be told apart.
     */
    public String getKEY() {
        if (pref != null) {
            String key = pref.getString(KEY, null);
            if (key != null) {
                return key;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * All eight puts go into one commit, so the login flag and the identity fields appear together
     * or not at all. empid is written to both EMPID and USER_ID, and getUserDetails returns it
     * under USER_ID. Other keys already in the file keep their values.
     */
    public void createLoginSession(String empid, String username, String name, String userdeviceid, String mobile, String deviceid) {

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_USERNAME, username);
        editor.putString(EMPID, empid);
        editor.putString(USER_ID, empid);
        editor.putString(USERDEVICEID, userdeviceid);
        editor.putString(DEVICEID, deviceid);
        editor.commit();
    }


    /**
     * Acts only when isLoggedIn is false. It starts MainActivity and returns normally, so the
     * caller's code after checkLogin still runs. CLEAR_TOP removes activities above an existing
     * MainActivity in its task.
     */
    public void checkLogin() {

        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }

    }


    /**
     * Builds a new map on each call with six entries. Any field never written maps to null, and
     * EMPID is not included, only USER_ID, which holds the same value after login.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(USER_ID, pref.getString(USER_ID, null));
        user.put(DEVICEID, pref.getString(DEVICEID, null));
        user.put(USERDEVICEID, pref.getString(USERDEVICEID, null));
        return user;
    }


    /**
     * clear removes every key in the file, not just the login fields. Gallery, lead, attendance,
     * account, MPIN, token, status and KEY values are lost as well. NEW_TASK combined with
     * CLEAR_TASK starts MainActivity as the root of a new task, dropping the current back stack.
     */
    @SuppressLint("WrongConstant")
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);

    }


    /**
     * Defaults to false, so a first run and the state after logoutUser both count as logged out.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

}
