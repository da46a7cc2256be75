/*
 * Holds one user's id, name, comment and password; the id is fixed at construction. UserManager
 * compares the stored password string with equals on login.
 */
package arg.money;

import java.io.Serializable;

/**
 * ユーザーデータクラス
 */
public class UserData implements NumberIdentical,
                                 Serializable {

    static final long serialVersionUID = 6632987101029682004L;

    int uid;
    String name;
    /**
     * The setter and getter map this field to the comment property.
     */
    String commnet;
    String password;

    /**
     * ユーザーデータを作成
     */
    public UserData(String name, String comment, String password, int uid) {
        setName(name);
        setComment(comment);
        setPassword(password);
        this.uid = uid;
    }

    public int getId() {
        return uid;
    }
    
    // ユーザ情報の定義
    
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }

    public void setComment(String commnet) {
        this.commnet = commnet;
    }
    public String getComment() {
        return commnet;
    }

    public void setPassword(String pass) {
        this.password = pass;
    }
    public String getPassword() {
        return password;
    }

}
