/*
 * Keeps the registered users in a list sorted by id and hands out new ids from a counter. Sorting
 * keeps IdComparator.search usable for getUser. Login matches on name and password. Removal first
 * detaches the user from each group the parent SecurityManager reports, and refuses id 0.
 * loadClasses and saveClasses move the counter and the list as a two-entry list. initByClean
 * creates the first user, "admin", with id 0.
 */
package arg.money;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * ユーザー管理を行うクラス。
 * 
 * <p>ユーザ管理メソッド</p>
 * <ul>
 *   <li>ユーザーを追加登録する</li>
 *   <li>登録ユーザー一覧リストを取り出す</li>
 *   <li>ユーザー属性の取得・保存</li>
 *   <li>ログイン</li>
 *   <li>ユーザー削除</li>
 * </ul>
 * 
 * <p>現在システムがサポートしているユーザ属性は以下。</p>
 * <ul>
 *   <li>Unique ID (int)</li>
 *   <li>ユーザーネーム (String)</li>
 *   <li>コメント (String)</li>
 *   <li>パスワード (String)</li>
 * </ul>
 */
public class UserManager {

// Private Members

    SecurityManager parent;

    public UserManager(SecurityManager parent) {
        this.parent = parent;
        // Starts empty; loadClasses replaces this list with the loaded one.
        users = new ArrayList();
    }

    public SecurityManager getParent() {
        return parent;
    }

// User管理メソッド

    // 利用するuid
    int curUid = 0;

    /**
     * ユーザを作成・登録する。
     * @param name ユーザ名
     * @param comment コメント
     * @param pass パスワード
     * @return 登録後のUserDataクラス
     */
    public UserData addUser(String name, String comment, String pass) {
        UserData user;
        synchronized(this) {
            // The id comes from curUid, which only ever grows, so ids of removed users are not
            // handed out again.
            user = new UserData(name, comment, pass, curUid);
            users.add(user);
            // Re-sorting after each add keeps the list ordered for getUser's search.
            Collections.sort(users, IdComparator.getInstance());
            ++curUid;
        }
        return user;
    }

    /**
     * 登録されたすべてのユーザーのUserData。
     * Listはユーザー削除の有無に関わらずsortedの状態。
     */
    List users;

    public List getUsers() {
        return users;
    }

    public UserData getUser(int uid) {
        // Relies on users being sorted by id.
        return (UserData)IdComparator.search(users, uid);
    }

    /**
     * ログインする。登録されているユーザー名とパスワードの組み合わせをチェックする。
     * @param name ユーザー名
     * @param pass パスワード
     * @return 管理者の場合は0,一般ユーザーはUniqueID,エラー時は-1を返す。
     */
    public synchronized int login(String name, String pass) {
        Iterator ite = users.iterator();
        while(ite.hasNext()) {
            UserData u = (UserData)ite.next();
            // Returns the first user whose name and password both match.
            if(u.getName().equals(name) &&
               u.getPassword().equals(pass)) {
                return u.getId();
            }
        }
        return -1;
    }

    /**
     * ユーザーを削除する。
     */
    public void removeUser(int uid) {
        // Id 0 is refused; on a clean start it belongs to the admin user from initByClean.
        if(uid == 0) {
            System.out.println("Cannot remove admin acount.");
            return;
        }
        UserData user = getUser(uid);
        if(user != null) {
            // Locks parent before this, the same order in which a concurrent removal takes them.
            synchronized(parent) {
                // グループの登録ユーザから削除処理
                List membs = parent.getBelongingGroups(uid);
                Iterator ite = membs.iterator();
                while(ite.hasNext()) {
                    GroupData grp = (GroupData)ite.next();
                    grp.removeUser(uid);
                }
                // ユーザーの削除
                synchronized(this) {
                    users.remove(user);
                }
            }
        }
    }

// 読み込みと保存・初期化

    void loadClasses(List loads) {
        // Expects [Integer curUid, List users], the layout saveClasses writes; the loaded list is
        // sorted again before use.
        curUid = (Integer)loads.get(0);
        users = (List)loads.get(1);
        Collections.sort(users, IdComparator.getInstance());
    }
    List saveClasses() {
        List saves = new LinkedList();
        saves.add(new Integer(curUid));
        // The live users list is stored itself, not copied.
        saves.add(users);
        return saves;
    }

    void initByClean() {
        // On a clean start this is the first add, so admin gets id 0 and an empty password.
        addUser("admin", "System Administrator", "");
        System.out.println("Made admin acount.");
    }

}
