/*
 * Keeps an operation history in the SQLite table historyoperate through the database from
 * CloudDbHelper, and takes CloudDbHelper.LOCK around most statements. A query builds one list from
 * three sub-selects. Most operation types come back row by row. Types 4 and 6 are folded into one
 * entry per directory per day, and type 8 is folded the same way. Adding an entry first looks at
 * the newest row; when path, name and local file all match, only that row's time is refreshed and
 * no new row is inserted. Removal deletes a whole day group for the backup types and a single id
 * otherwise, and trimming deletes the oldest rows once there are more than 10000.
 */
package com.qihoo.yunpan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.ArrayList;

/**
 * 为操作历史提供增删改查功能
 * 最多保存10000条历史记录
 */
public final class HistoryDao {

    /**
     * Table named in every statement below.
     */
    public static final String tableName ="historyoperate";
    /**
     * Row cap enforced by trimHistory, which deletes the surplus starting from the oldest dotime.
     */
    public static final int maxRecordCount =10000;
    
    /**id字段*/
    public static final String columnId = "id";
    /**云盘路径字段*/
    public static final String columnRemotePath = "remote_path";
    /**云盘文件名字段*/
    public static final String columnRemoteName = "remote_name";
    /**本地文件路径字段*/
    public static final String columnLocalFile = "local_file";
    /**操作类型字段*/
    public static final String columnType = "type";
   /**操作时间字段*/
    public static final String columnDoTime = "dotime";

	public HistoryDao() {
	}
	

	/**
	 * 获取父目录
	 */
	private static String getParentPath(String path)
    {
        // Null or empty input yields an empty string.
        String parent = "";

        if (TextUtils.isEmpty(path))
            return parent;

        parent = FileUtils.getParentPath(path);
        // An empty parent from FileUtils is treated as the root "/".
        if (TextUtils.isEmpty(parent))
            parent = "/";
        
        return parent;
    }
	
	 /**
	  * 查询历史记录
	  */
	 private static ArrayList<HistoryOperateInfo> queryHistory(String timebegin,int limit){
		 // Stays empty when limit is zero or negative, and holds only the rows read so far if an
		 // exception interrupts the read.
		 ArrayList<HistoryOperateInfo> list =new ArrayList<HistoryOperateInfo>();
		 Cursor cursor=null;
		 StringBuffer sb1 =new StringBuffer("");;
		 StringBuffer sb2 =new StringBuffer("");;
		 StringBuffer sb3 =new StringBuffer("");;
		 StringBuffer sb =new StringBuffer("");;
		 
		 // Returns before touching the database, so no lock or cursor is taken.
		 if (limit<=0){
			 return list;
		 }
		synchronized (CloudDbHelper.LOCK) {
	            try
	            {
	            	 SQLiteDatabase db=CloudDbHelper.getInstance().getWritableDatabase();
	            	 
	            	 // First branch: every row whose type is not 4, 6 or 8 becomes its own entry
	            	 // with count 1, and remote_path||remote_name gives the full cloud path.
	            	 sb1.append("select ").append(columnId).append(" as id").append(",").append("1 as count").append(",").append(columnRemotePath).append("||")
	                 .append(columnRemoteName).append(" as cloudpath").append(",").append(columnLocalFile).append(" as local_file").append(",").append(columnType).append(" as type")
	                 .append(",").append(columnDoTime).append(" as dotime ")
	                 .append("from ").append(tableName).append(" where ").append("type not in(")
	                 .append(4).append(",").append(6).append(",")
	                 .append(8).append(")");
 	            		 
	            	 // Second branch: rows of type 4 or 6 are folded into one entry per
	            	 // remote_path and day, reporting the highest id, the row count and the latest
	            	 // dotime.
	            	 sb2.append("select ").append("max(").append(columnId).append(") as id").append(",")
	                   .append("count(").append(1).append(") as count").append(",").append("(");
	            	 // Compares each dotime with the group maximum and gives the concatenated path
	            	 // when they are equal, otherwise null.
	            	 sb2.append("case ").append(columnDoTime).append(" when ").append("max(").append(columnDoTime).append(")");
	            	 sb2.append(" then ").append(columnRemotePath).append("||").append(columnRemoteName);
	                 sb2.append(" end").append(") as ").append("cloudpath").append(",").append("(");
	                 sb2.append("case ").append(columnDoTime).append(" when ").append("max(").append(columnDoTime).append(")");
	                 sb2.append(" then ").append(columnLocalFile);
	                 // The merged group is reported as type 4 whichever of 4 or 6 its rows had, so
	                 // deleteHistoryOfDay must remove both types together.
	                 sb2.append(" end").append(") as ").append(columnLocalFile).append(",")
	                 .append(4).append(" as ").append(columnType)
	                 .append(",").append("max(").append(columnDoTime).append(") as ").append(columnDoTime)
	                 .append(" ").append("from ").append(tableName).append(" where ")
	                 .append(columnType).append(" in(").append(4).append(",").append(6).append(")");
	                 // substr(dotime,1,10) takes the day part, e.g. "YYYY-MM-DD" out of a value
	                 // shaped "YYYY-MM-DD hh:mm:ss".
	                 sb2.append(" group by ").append(columnRemotePath).append(",").append("substr(").append(columnDoTime).append(",").append(1).append(",").append(10).append(")");
                     
	                 
	                 // Third branch: the same folding for type 8 alone, grouped apart so type 8
	                 // rows never merge with types 4 and 6.
	                 sb3.append("select ").append("max(").append(columnId).append(") as id").append(",")
		                   .append("count(").append(1).append(") as count").append(",").append("(");
	            	 sb3.append("case ").append(columnDoTime).append(" when ").append("max(").append(columnDoTime).append(")");
	            	 sb3.append(" then ").append(columnRemotePath).append("||").append(columnRemoteName);
	                 sb3.append(" end").append(") as ").append("cloudpath").append(",").append("(");
	                 sb3.append("case ").append(columnDoTime).append(" when ").append("max(").append(columnDoTime).append(")");
	                 sb3.append(" then ").append(columnLocalFile);
	                 sb3.append(" end").append(") as ").append(columnLocalFile).append(",")
	                 .append(8).append(" as ").append(columnType)
	                 .append(",").append("max(").append(columnDoTime).append(") as ").append(columnDoTime)
	                 .append(" ").append("from ").append(tableName).append(" where ")
	                 .append(columnType).append(" in(").append(8).append(")");
	                 sb3.append(" group by ").append(columnRemotePath).append(",").append("substr(").append(columnDoTime).append(",").append(1).append(",").append(10).append(")");
                    

	                 
	                 // Wrapping the union in an outer select lets the where, order and limit below
	                 // apply to the combined set and not to one branch.
	                 sb.append("select * from ").append("(").append(sb1).append(" union all ").append(sb2).append(" union all ");   
	                 sb.append(sb3).append(")");
	                                 
	                 String[] args = null;
	                 // With a start time, only entries strictly older than it are returned.
	                 // Passing the doTime of the last entry already shown gives the next page,
	                 // because dotime is compared as text.
	                 if (timebegin !=null && !timebegin.equals("")){
	                	 sb.append(" where " + columnDoTime + "<?");
	                	 args = new String[] { timebegin };
		                }
	                 
	                 sb.append(" order by ").append(columnDoTime).append(" desc");
	                 // limit is an int, so it can be appended directly without a bound parameter.
	                 sb.append(" limit " + limit);

	                 cursor =db.rawQuery(sb.toString(), args);
	            	 
	                 if (cursor != null)
	                 {
	                	// Indexes are looked up by the aliases given in the sub-selects (id,
	                	// count, cloudpath) rather than the table's column names.
	                	int id_index=cursor.getColumnIndex("id");
	                	int count_index = cursor.getColumnIndex("count");
	                 	int remotepath_index = cursor.getColumnIndex("cloudpath");
	                 	int localfile_index = cursor.getColumnIndex(columnLocalFile);
	                 	int type_index = cursor.getColumnIndex(columnType);
	                 	int dotime_index = cursor.getColumnIndex(columnDoTime);
	                    // On an empty cursor isAfterLast is true at once and the loop does not
	                    // run.
	                    cursor.moveToFirst();
	                    while(!cursor.isAfterLast()){ 
	                    	HistoryOperateInfo record =new HistoryOperateInfo();
	                    	record.id =cursor.getInt(id_index);
	                    	record.count =cursor.getInt(count_index);
	                    	// cloudFileName keeps the full path; cloudPath is its parent, which
	                    	// matches the remote_path that addHistory stored.
	                    	record.cloudFileName =cursor.getString(remotepath_index);
	                    	record.cloudPath=getParentPath(record.cloudFileName);
	                    	record.localFile =cursor.getString(localfile_index);
	                    	// The stored int is turned back into the enum through getOperateType.
	                    	record.type =HistoryOperateInfo.getOperateType(cursor.getInt(type_index));
	                    	record.doTime =cursor.getString(dotime_index);
	                    	
	                    	list.add(record);
	                    	
	                    	cursor.moveToNext();
	                    }
	                   
	                 }
	                    
	            }
	            catch (Exception localException)
	            { 
	            	// Failures are only printed; the caller still receives the list.
	            	localException.printStackTrace();
	            }
	            finally
	            {
	              // Closed in finally so the cursor is released on the error path as well.
	              if (cursor != null){
	            	  try {
	            	  cursor.close();
	            	  }
	            	  catch(Exception e){
	            		  e.printStackTrace();
	            	  }
	              }
	            }
		}
		  
		  return list;
	 }
	
	 /**
	  * 清除所有历史记录
	  */
	 private static boolean clearHistory()
	    {
		 // Deletes every row; false only if the statement throws.
		 boolean ret =false;
		 StringBuffer sb = new StringBuffer("");
		 synchronized (CloudDbHelper.LOCK) {
			 try
			  {
			    	  SQLiteDatabase db=CloudDbHelper.getInstance().getWritableDatabase();  	     
			      
			      sb.append("delete from ").append(tableName);

			      
			      db.execSQL(sb.toString());
			      
			      ret = true;
			    }
			    catch (Exception localException)
			    {
			      localException.printStackTrace();
			      ret =false;
			    }
		 }
	      return ret;
	    }
	  
	 /**
	  * 删除历史记录
	  */
	  private static boolean removeHistory(HistoryOperateInfo historyrecord)
	  {
		  boolean ret =false;
		  
		  if (historyrecord !=null){
			  // The backup types are shown as day groups by queryHistory, so removing one entry
			  // must delete the whole group; other types are deleted by their own id.
			  if (historyrecord.type ==HistoryOperateInfo.HistoryOperateType.TYPE_BACKUPUPLOAD ||
					  historyrecord.type ==HistoryOperateInfo.HistoryOperateType.TYPE_BACKUPVIDEO){
				  ret =deleteHistoryOfDay(historyrecord);
			  }
			  else{
				  ret= deleteHistoryById(historyrecord);
			  }
			  
		  }
		  
		  return ret;
	  }
	  
	  /**
	   * 增加历史记录
	   */
	  private static boolean addHistory(String cloudfile,String localfile,HistoryOperateInfo.HistoryOperateType optype)
	  {
		  Cursor cursor =null;
		  boolean ret =false;
		  StringBuffer sb_check = new StringBuffer("");
		  StringBuffer sb = new StringBuffer("");
		    
	      // A null or empty cloud file, a null local file or a null type returns false without any
	      // database access; an empty local file is accepted.
	      if (cloudfile==null || cloudfile.equals("") || localfile ==null || optype==null){	    	  
	    	  return ret;
	      }
	      
		    synchronized (CloudDbHelper.LOCK) {

		    	try
		        {
		        	SQLiteDatabase db=CloudDbHelper.getInstance().getWritableDatabase();
		        	
		        	// Reads only the newest row (by dotime) and yields isexist '1' plus its id
		        	// when remote_path, remote_name and local_file all equal the new values; text
		        	// values are quoted after their single quotes are doubled.
		        	sb_check.append("select " + "(case " + columnRemotePath + " when '" + escapeSql(HistoryDao.getParentPath(cloudfile)) + "' then (case ");
		        	sb_check.append(columnRemoteName +" when '" + escapeSql(HistoryDao.getFileName(cloudfile)) + "' then (case " + columnLocalFile);
		        	sb_check.append(" when '" + escapeSql(localfile));
		        	sb_check.append("' then '1' else '0' end) else '0' end) else '0' end) as isexist,id from ");
		        	sb_check.append("(select " + columnId + "," + columnRemotePath + "," + columnRemoteName + ",");
		        	sb_check.append(columnLocalFile +" from "+ tableName + " order by ");
		        	sb_check.append(columnDoTime + " desc limit 1)");

		            // Insert statement built up front because several branches below run it.
		            sb.append("insert into ").append(HistoryDao.tableName).append("(").append(HistoryDao.columnRemotePath);
		            sb.append(",");
		            sb.append(HistoryDao.columnRemoteName).append(",").append(HistoryDao.columnLocalFile).append(",").append(columnType);
		            sb.append(") ");
		            sb.append("values('");
		            sb.append(escapeSql(HistoryDao.getParentPath(cloudfile))).append("','").append(escapeSql(HistoryDao.getFileName(cloudfile))).append("','").append(
		            		localfile.replaceAll("'","''")).append("',");
		            sb.append(HistoryOperateInfo.getIntType(optype)).append(")");
		            
		            // Auto-backup entries are inserted with no duplicate check. The early return
		            // leaves the synchronized block, and finally runs with a null cursor.
		            if (optype == HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)
		            {
		            	db.execSQL(sb.toString());
		            	return true;
		            }
		            
		            cursor =db.rawQuery(sb_check.toString(), null);
		            if (cursor !=null){
		            	if (cursor.moveToNext()){
		            		String isexist =cursor.getString(0);
		            		int id =cursor.getInt(1);

		            		// Repeating the operation that produced the newest row only moves that
		            		// row's dotime to now. Adding the same triple twice in a row therefore
		            		// leaves one row.
		            		if (isexist.equals("1")){
		            			sb_check.delete(0, sb_check.length());
		            			sb_check.append("update " + HistoryDao.tableName + " set " + columnDoTime + "='" + TimeUtils.getCurrentTime() + "' where id=" + id);
		            			db.execSQL(sb_check.toString());
		            			ret =true;
		            		}
		            		else{
		            			// Newest row differs, so a new row is added.
		            			db.execSQL(sb.toString());
		            			ret =true;
		            		}
		            	}
		            	else{
		            		// Empty table: nothing to compare against, so insert.
		            		db.execSQL(sb.toString());
		            		ret =true;
		            	}
		            }

		        }
		        catch (Exception localException)
		        {
		        	localException.printStackTrace();
		        	ret =false;
		        }
		        finally
		        {
		          if (cursor !=null){
		        	  try {
		            cursor.close();
		        	  }
		        	  catch(Exception e){
		        		  e.printStackTrace();
		        	  }
		          }
		        }
		    }

	      return ret;
	    }
	  
	 /**
	  * 获取文件名
	  */
	  private static String getFileName(String filepath)
	    {
	    	// Null or empty input returns an empty string.
	    	String filename = "";

	        if (TextUtils.isEmpty(filepath))
	            return filename;

	        // Takes the last '/' segment: "/a/b.txt" gives "b.txt". Because split drops trailing
	        // empty strings, "/a/dir/" gives "dir", and "/" gives a zero-length array, which
	        // leaves the result empty.
	        String[] strs = filepath.split("/");
	        if (strs.length>0){
	        	filename =strs[strs.length-1];
	        }
	       
	        return filename;
	    }
	  
	  /**
	   * 历史记录数最多保留10000条
	   */
	  private static boolean trimHistory(){
		  // Counts rows by loading all of them through select *, then deletes the count-10000
		  // oldest by dotime; e.g. 10003 rows deletes the 3 oldest. Returns false when the
		  // database is not open or a statement throws.
		  boolean ret =false;
		  SQLiteDatabase db=null;
		  Cursor cursor =null;
		  
		  try
		    {
		    	 db=CloudDbHelper.getInstance().getWritableDatabase();
		    	 int count = 0;
		    	 if (db.isOpen()){
		    		 cursor = db.rawQuery("select * from " + tableName, null);
		    		 count =cursor.getCount();
		    		 
		    		 if (count > HistoryDao.maxRecordCount ){
		    			 // The surplus count is computed in Java and placed in the limit clause;
		    			 // when count is at or below the cap, nothing is deleted.
		    			 db.execSQL("delete from " +tableName+ " where id in (select id from " + tableName + " order by " + columnDoTime + " asc limit " + (count - HistoryDao.maxRecordCount) +")");
		    		 }
		    		 
		    		 ret =true;
		    	 }
		    }
		    catch (Exception localException)
		    {
		    	localException.printStackTrace();
		      ret = false;
		    }
		    finally
		    {
		      if (cursor != null){
		    	  try {
		        cursor.close();
		    	  }
		    	  catch(Exception e){
		    		  e.printStackTrace();
		    	  }
		      }
			
		    }
		  

		  return ret;
	  }
	  
	 /**
	  * 删除指定目录在同一天的历史
	  */
	 private static boolean deleteHistoryOfDay(HistoryOperateInfo hrecord){
		// Removes every row that shares the entry's directory (cloudPath) and day, the same key
		// queryHistory grouped on.
		boolean ret =false;
		StringBuffer sb = new StringBuffer("");
		if (hrecord !=null){
			 synchronized (CloudDbHelper.LOCK) {
				 try
				 {
				    	  SQLiteDatabase db=CloudDbHelper.getInstance().getWritableDatabase();              
				    	       
				      sb.append("delete from ").append(HistoryDao.tableName);
				      sb.append(" where ").append(HistoryDao.columnRemotePath).append("=? and ");
				      int t = HistoryOperateInfo.getIntType(hrecord.type);
				      // Types 4 and 6 are deleted together to match the combined group; any other
				      // type is bound as a parameter.
				      sb.append(HistoryDao.columnType).append((t == 4 || t == 6) ? " in(4,6)" : "=?").append(" and ");
				      sb.append("substr(").append(HistoryDao.columnDoTime).append(",").append(1).append(",").append(10).append(")").append("=");
				      // doTime is cut to its first 10 characters so it compares with
				      // substr(dotime,1,10); a null doTime throws inside the try, so false is
				      // returned.
				      if (hrecord.doTime.length() >10){
				    	  sb.append("'").append(hrecord.doTime.substring(0, 10)).append("'");
				      }
				      else{
				    	  sb.append("'").append(hrecord.doTime).append("'");  
				      }
				      
				      // The argument array matches the placeholders: one for the 4/6 case, two
				      // otherwise.
				      db.execSQL(sb.toString(), (t == 4 || t == 6) ? new Object[] { hrecord.cloudPath } : new Object[] { hrecord.cloudPath, t });
				      
				      ret = true;
				    }
				    catch (Exception localException)
				    {
				    	localException.printStackTrace();
				      ret = false;
				    }
			 }
		}
		return ret;
	 }
	
	 /**
	  * 为查询或者插入字符串 ，特殊符号转义
	  */
	 private static String escapeSql(String sql){
		 // Doubles each single quote so a value can sit inside '...' in SQL: "it's" becomes
		 // "it''s".
		 String[] esctionkeys ={"'"};
		 String[] escactionvalues ={"''"};
		 
		 // Null and empty both become an empty string.
		 if (sql ==null || sql.equals("")){
			 return "";
		 }
		 
		 for (int i=0;i<esctionkeys.length;i++){
			 if (sql.indexOf(esctionkeys[i])>=0){
				 sql =sql.replaceAll(esctionkeys[i], escactionvalues[i]);
			 }
		 }
		 
		 return sql;
	 }
	
	 /**
	  * 删除指定id的历史
	  */
	 private static boolean deleteHistoryById(HistoryOperateInfo hrecord){
		// Deletes the single row whose id matches; the int id is appended into the SQL directly.
		boolean ret =false;
		SQLiteDatabase db=null;
	    StringBuffer sb = new StringBuffer("");
	    
		if (hrecord !=null){
			 synchronized (CloudDbHelper.LOCK) {
				 try
				 {
				    	  db=CloudDbHelper.getInstance().getWritableDatabase();       
				      
				      sb.append("delete from ").append(HistoryDao.tableName);
				      sb.append(" where ").append(HistoryDao.columnId).append("=");
				      sb.append(hrecord.id);
				      
				      db.execSQL(sb.toString());
				      
				      ret = true;
				    }
				    catch (Exception localException)
				    {
				    	localException.printStackTrace();
				      ret = false;
				    }
			 }
		}
		return ret;
	 }

}
