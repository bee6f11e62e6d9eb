/*
 * Stores and reads one JSON text per user and classify in the t_title table, handing each
 * statement to a SQLiteBaseImpl that opens and closes the database on every call. Each operation
 * has an int and a String classify overload with the same SQL. Insert and update report failure as
 * false, while delete lets a database exception reach the caller.
 */
package com.jaldania.pregnant.home.gwpg.summarize.Dao;

import android.content.Context;

import com.jaldania.pregnant.home.gwpg.summarize.DbCommon.SQLiteBaseImpl;

import java.util.ArrayList;
import java.util.Map;

/*
* 功能描述：答案
*/
public class QuestionDaoImpl {
    /**
     * Created in the constructor, so each DAO instance has its own SQLiteBaseImpl.
     */
    private SQLiteBaseImpl sqLiteBaseImpl;

    public QuestionDaoImpl(Context  context)
    {
        sqLiteBaseImpl = new SQLiteBaseImpl(context);
    }
    /***添加答案**/
    public Boolean insertTitle(String username, int classify, String jsonContent) {
        StringBuffer sql = new StringBuffer();
        sql.append("insert into t_title (username,classify,jsonContent) values (?,?,?)");
        Object[] param = {username, classify, jsonContent};
        return sqLiteBaseImpl.Insert(sql.toString(), param);
    }

    /**
     * The String overload binds classify as text, while the int overload above binds it as a
     * number.
     */
    public Boolean insertTitle(String username, String classify, String jsonContent) {
        StringBuffer sql = new StringBuffer();
        sql.append("insert into t_title (username,classify,jsonContent) values (?,?,?)");
        Object[] param = {username, classify, jsonContent};
        return sqLiteBaseImpl.Insert(sql.toString(), param);
    }
    /***删除答案**/
    public  void deleteTitle(String userName,int classify){
        String sql="delete from t_title where username=? and classify = ?";
        Object[] param={userName,classify};
        sqLiteBaseImpl.delete(sql,param);
    }
    public  void deleteTitle(String userName,String classify){
        String sql="delete from t_title where username=? and classify = ?";
        Object[] param={userName,classify};
        sqLiteBaseImpl.delete(sql,param);
    }
    /***更新答案**/
    public  Boolean updateTitle(String username,int classify,String jsonContent){
        String sql = "update t_title set jsonContent=? where username = ? and classify =?";
        Object[] param = { jsonContent,username, classify};
        return sqLiteBaseImpl.update(sql,param);
    }
    public  Boolean updateTitle(String username,String classify,String jsonContent){
        String sql = "update t_title set jsonContent=? where username = ? and classify =?";
        Object[] param = { jsonContent,username, classify};
        return sqLiteBaseImpl.update(sql,param);
    }
    /***查询答案**/
    public  String findAll(String userName,int classify){
        String sql = "select jsonContent from t_title where username = ? and classify = ?";
        // Select takes a String array, so classify 3 is bound as "3".
        String[] param={userName,String.valueOf(classify)};
        ArrayList<Map> rtnResult = sqLiteBaseImpl.Select(sql, param);
        String result = null;
        if(rtnResult!=null&&rtnResult.size()>0){
            Object jsonContent=rtnResult.get(0).get("jsonContent");
            if(jsonContent!=null){
                result=jsonContent.toString();
            }
        }else{
            result=null;
        }
        return result;
    }
    public  String findAll(String userName,String classify){
        String sql = "select jsonContent from t_title where username = ? and classify = ?";
        String[] param={userName,String.valueOf(classify)};
        ArrayList<Map> rtnResult = sqLiteBaseImpl.Select(sql, param);
        String result = null;
        if(rtnResult!=null&&rtnResult.size()>0){
            Object jsonContent=rtnResult.get(0).get("jsonContent");
            if(jsonContent!=null){
                result=jsonContent.toString();
            }
        }else{
            result=null;
        }
        return result;
    }
}
