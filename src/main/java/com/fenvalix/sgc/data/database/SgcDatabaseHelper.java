/*
 * Stores survey projects and their measured points in a local SQLite database through one shared
 * helper object. getInstance builds that object once; its constructor opens the database, writable
 * if possible and read-only otherwise, and then tries to copy the database file into a timestamped
 * file under the app's files directory. Every query and write method uses the single connection
 * held in the database field, so nothing works before the constructor has run. Points belong to a
 * project through the Project_Id column and are addressed by project id plus point name. Most
 * methods catch exceptions, print them, and return null, -1, 0 or false instead.
 */
package com.fenvalix.sgc.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;
import com.fenvalix.sgc.data.item.RecordItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SgcDatabaseHelper extends SQLiteOpenHelper {
	private static String DATABASE_NAME = "smart_gps_controller.db";
	private static int DATABASE_VERSION = 1;
	/**
	 * Opened once in the constructor and shared by every method; it is never closed here.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static SgcDatabaseHelper instance = null;

	protected SgcDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			// On the first open this also runs onCreate, which builds the two tables.
			database = getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			// If the writable open fails, the helper keeps a read-only connection, so later
			// inserts, updates and deletes fail inside their catch blocks and report false or -1.
			database = getReadableDatabase();
		}

		try {
			// context.getFilesDir()代表是应用私有目录 往后面直接添加
			String FileDir = context.getFilesDir().getAbsolutePath();
			// Backup folder "sgc" inside the app's private files directory. File.canWrite is false
			// for a folder that does not exist, and nothing here creates it, so the copy happens
			// only when the folder is already there.
			File fpath = new File(FileDir + "/sgc/");
			// 获得数据目录
			File dpath = Environment.getDataDirectory();
			// 获得当前日期
			Date curDate = new Date();
			// 设置自定义格式
			SimpleDateFormat format = new SimpleDateFormat("MMddHHmm");
			if (fpath.canWrite()) {
				// 文件路径（绝对路径）
				File dfile = new File(dpath,
						"/data/com.fenvalix.sgc/databases/"+DATABASE_NAME);
				// 文件名字 sgc+固定格式+现在的时间.db
				String name = "sgc" + format.format(curDate) + ".db";
				// 创建文件(文件路径，文件名字)
				File ufile = new File(fpath, name);
				// With no database file yet there is nothing to copy, and the backup is skipped
				// without error.
				if (dfile.exists()) {
					// 文件流操作
					try (FileInputStream in = new FileInputStream(dfile);
							FileOutputStream out = new FileOutputStream(ufile)) {
						FileChannel inFile = in.getChannel();
						FileChannel outFile = out.getChannel();
						// Copies the whole source, inFile.size() bytes, into the output starting
						// at position 0; the try-with-resources block closes both streams even if
						// the transfer throws.
						outFile.transferFrom(inFile, 0, inFile.size());
					}
				}
			}
		} catch (Exception e) {
			// A failed backup is only printed, so the helper is still constructed with a usable
			// connection.
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. Only the context from
	 * the first call is used; later arguments are ignored.
	 */
	public static synchronized SgcDatabaseHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new SgcDatabaseHelper(ctx);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the SQL text for both tables comes
		// from ProjectPointTables.
		final String[] sqls = new String[] { ProjectPointTables.createProjectInfoTable(),
				ProjectPointTables.createPointInfoTable() };

		for (int i = 0; i < sqls.length; ++i) {
			db.execSQL(sqls[i]);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Looks a project up by exact name and CreateDate string and returns the _id of the first
	 * matching row. Returns -1 when no row matches or the query throws.
	 */
	public int findProjectId(String title, String createdAt) {
		String[] columns = new String[] { "_id" };
		Cursor cursor = null;
		try {
			cursor = database.query("Tbl_Project_Info", columns,
					"Project_Name == ? and CreateDate == ? ",
					new String[] { title, createdAt }, null, null, null);

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToNext()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return -1;
	}

	/**
	 * Counts point rows across every project, not just one; only Point_Name is fetched to keep the
	 * cursor small. Returns 0 on error.
	 */
	public int getPointCount() {
		Cursor cursor = null;
		int count = 0;

		try {
			String[] columns = new String[] { "Point_Name" };
			cursor = database.query("Tbl_Point_Info", columns, null, null,
					null, null, null);

			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Maps the current cursor row by position, so the cursor must have the 25 columns in exactly
	 * the order used by getLatestPoint and getPoints. For example, index 2 is Point_Type and index
	 * 19 is Point_GpsCount. PointMode.valueOf throws for a null or unknown type name; both callers
	 * catch this.
	 */
	private PointInfoItem toPointInfoItem(int projectId, Cursor cursor) {
		PointInfoItem point = new PointInfoItem(projectId);
		point.setName(cursor.getString(0));
		point.setCode(cursor.getString(1));
		point.setMode(PointMode.valueOf(cursor.getString(2)));
		point.setLatitude(cursor.getDouble(3));
		point.setLongitude(cursor.getDouble(4));
		point.setAltitude(cursor.getDouble(5));
		point.setEllipsoidHeight(cursor.getDouble(6));
		point.setGeoidHeight(cursor.getDouble(7));
		point.setNorthing(cursor.getDouble(8));
		point.setEasting(cursor.getDouble(9));
		point.setElevation(cursor.getDouble(10));
		point.setHorizontalResidual(cursor.getDouble(11));
		point.setVerticalResidual(cursor.getDouble(12));
		point.setAntennaHeight(cursor.getDouble(13));
		point.setHrms(cursor.getDouble(14));
		point.setVrms(cursor.getDouble(15));
		point.setPdop(cursor.getDouble(16));
		point.setVdop(cursor.getDouble(17));
		point.setHdop(cursor.getDouble(18));
		point.setSatelliteCount(cursor.getInt(19));
		point.setGpsStatus(cursor.getString(20));
		point.setSurveyStart(cursor.getString(21));
		point.setSurveyStop(cursor.getString(22));
		point.setImageName(cursor.getString(23));
		point.setAudioName(cursor.getString(24));

		return point;
	}

	/**
	 * Returns the newest point of a project, or null. With continuous true the filter is
	 * Point_Type == CONTINUOUS; with false it is Point_Type <> CONTINUOUS, which also skips rows
	 * whose type is NULL.
	 */
	public PointInfoItem getLatestPoint(int projectId, boolean continuous) {
		PointInfoItem point = null;
		Cursor cursor = null;
		String[] columns = new String[] { "Point_Name", "Point_Code",
				"Point_Type", "Point_Latitude", "Point_Longitude",
				"Point_Altitude", "Point_Ellipsoid", "Point_Geoid",
				"Point_N", "Point_E", "Point_Z", "Horizontal_Residual",
				"Vertical_Residual","Point_Antenna", "Point_HRMS", "Point_VRMS",
				"Point_PDOP", "Point_VDOP","Point_HDOP",  "Point_GpsCount",
				"Point_GpsStatus", "Point_SurveyStart", "Point_SurveyStop",
				"Point_Image_Path", "Point_Audio_Path" };

		try {
			// The LIMIT is appended to the ORDER BY argument, so the query returns at most one
			// row. insertPoint writes CreateDate as a decimal millisecond string, so DESC puts the
			// newest first while all values have the same digit count.
			cursor = database.query("Tbl_Point_Info", columns,
					"Project_Id == ? and Point_Type"
							+ (continuous ? " == ? " : " <> ? "),
					new String[] { String.valueOf(projectId),
							PointMode.CONTINUOUS.name() }, null, null,
					"CreateDate DESC LIMIT 1");

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToNext()) {
				point = toPointInfoItem(projectId, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return point;
	}

	/**
	 * Unlike the other readers, this has no catch block, so a query failure reaches the caller. It
	 * returns null, not an empty list, when there are no projects, and with no ORDER BY the rows
	 * come in whatever order SQLite gives.
	 */
	public ArrayList getAllProjects() {
		ArrayList<RecordItem> records = null;

		String[] columns = new String[] { "_id", "Project_Name", "CreateDate" };
		Cursor cursor = database.query("Tbl_Project_Info", columns, null, null,
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			records = new ArrayList();
			while (cursor.moveToNext()) {
				RecordItem record = new RecordItem(cursor.getInt(0),
						cursor.getString(1), cursor.getString(2));
				records.add(record);
			}
		}
		cursor.close();

		return records;
	}

	/**
	 * A null mode returns every point of the project. Otherwise the enum name is added to the SQL
	 * as a quoted literal, while the project id stays a bound argument. The result is newest
	 * first, or null when nothing matches or the query fails.
	 */
	public ArrayList getPoints(int projectId, PointMode mode) {
		ArrayList<PointInfoItem> points = null;
		Cursor cursor = null;
		String[] columns = new String[] { "Point_Name", "Point_Code",
				"Point_Type", "Point_Latitude", "Point_Longitude",
				"Point_Altitude", "Point_Ellipsoid", "Point_Geoid",
				"Point_N", "Point_E", "Point_Z", "Horizontal_Residual",
				"Vertical_Residual","Point_Antenna", "Point_HRMS", "Point_VRMS",
				"Point_PDOP", "Point_VDOP","Point_HDOP",  "Point_GpsCount",
				"Point_GpsStatus", "Point_SurveyStart", "Point_SurveyStop",
				"Point_Image_Path", "Point_Audio_Path" };

		try {
            String filter = "Project_Id == ?";
            String[] filterArgs = new String[] { String.valueOf(projectId) };
            if(mode != null) {
                filter += " AND Point_Type == '" + mode.name() + "'";
            }

			cursor = database.query("Tbl_Point_Info", columns,
                    filter, filterArgs, null, null,
					"CreateDate DESC ");
			if (cursor != null && cursor.getCount() > 0) {
				points = new ArrayList();

				while (cursor.moveToNext()) {
					points.add(toPointInfoItem(projectId, cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return points;
	}

	/**
	 * Stamps ModifyDate with the current time in milliseconds as a string. update returns a row
	 * count of zero or more, so this returns true unless an exception is caught.
	 */
	public boolean updateModifyDate(int id) {
		boolean success = false;
		ContentValues values = new ContentValues();
		try {
			String whereClause = "_id == ?";
			String[] whereArgs = { String.valueOf(id) };
			values.put("ModifyDate", String.valueOf(System.currentTimeMillis()));

			if (database.update("Tbl_Project_Info", values, whereClause,
					whereArgs) != -1) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Returns true when the project already has at least one point with this exact name, and false
	 * when it has none or the query throws.
	 */
	public boolean hasPoint(int projectId, String pointName) {
		Cursor cursor = null;

		String[] columns = new String[] { "Point_Name" };
		try {
			cursor = database.query("Tbl_Point_Info", columns,
					"Project_Id == ? and Point_Name == ? ",
					new String[] { String.valueOf(projectId), pointName }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * info.getId() is stored as Project_Id, matching how toPointInfoItem builds items from a
	 * project id. CreateDate always comes from the clock at insert time, not from info. A null
	 * mode throws at name(), which is caught and gives false.
	 */
	public boolean insertPoint(PointInfoItem info) {
		boolean success = false;

		ContentValues values = new ContentValues();
		try {
			values.put("Project_Id", info.getId());
			values.put("Point_Name", info.getName());
			values.put("Point_Code", info.getCode());
			values.put("Point_Type", info.getMode().name());
			values.put("Point_Latitude", info.getLatitude());
			values.put("Point_Longitude", info.getLongitude());
			values.put("Point_Altitude", info.getAltitude());
			values.put("Point_Ellipsoid", info.getEllipsoidHeight());
			values.put("Point_Geoid", info.getGeoidHeight());
			values.put("Point_N", info.getNorthing());
			values.put("Point_E", info.getEasting());
			values.put("Point_Z", info.getElevation());
			values.put("Point_Antenna", info.getAntennaHeight());
			values.put("Point_HRMS", info.getHrms());
			values.put("Point_VRMS", info.getVrms());
			values.put("Point_PDOP", info.getPdop());
			values.put("Point_VDOP", info.getVdop());
			values.put("Point_HDOP", info.getHdop());
			values.put("Point_GpsCount", info.getSatelliteCount());
			values.put("Point_GpsStatus", info.getGpsStatus());
			values.put("Point_SurveyStart", info.getSurveyStart());
			values.put("Point_SurveyStop", info.getSurveyStop());
			values.put("Point_Image_Path", info.getImageName());
			values.put("Point_Audio_Path", info.getAudioName());
			values.put("CreateDate", String.valueOf(System.currentTimeMillis()));

			// SQLiteDatabase.insert returns -1 when the row could not be written.
			if (database.insert("Tbl_Point_Info", null, values) != -1) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Turns the named point back into a CP point and clears its measured values. Name, code,
	 * Point_N, Point_E, Point_Z, image and audio paths and CreateDate are left as they are.
	 * Returns true only if at least one row was updated.
	 */
	public boolean resetPoint(int projectId, String pointName) {
		boolean success = false;
		ContentValues values = new ContentValues();

		try {
			String[] whereArgs = new String[] { String.valueOf(projectId),
					pointName };
			values.put("Point_Type", PointMode.CP.name());
			values.putNull("Point_Latitude");
			values.putNull("Point_Longitude");
			values.putNull("Point_Altitude");
			values.putNull("Point_Ellipsoid");
			values.putNull("Point_Geoid");
			values.putNull("Point_Antenna");
			values.putNull("Point_HRMS");
			values.putNull("Point_VRMS");
			values.putNull("Point_PDOP");
			values.putNull("Point_VDOP");
			values.putNull("Point_HDOP");
			values.putNull("Point_GpsCount");
			values.putNull("Point_GpsStatus");
			values.putNull("Point_SurveyStart");
			values.putNull("Point_SurveyStop");
			values.putNull("Horizontal_Residual");
			values.putNull("Vertical_Residual");

			if (database.update("Tbl_Point_Info", values,
					"Project_Id == ? and Point_Name == ? ", whereArgs) > 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Rows are matched by project id and the item's current name, so this cannot rename a point.
	 * It rewrites type, position, quality values and residuals, but leaves code, Point_N, Point_E,
	 * Point_Z and file paths unchanged.
	 */
	public boolean updatePoint(PointInfoItem info) {
		boolean success = false;
		ContentValues values = new ContentValues();

		try {
			String[] whereArgs = new String[] { String.valueOf(info.getId()),
					info.getName() };
			values.put("Point_Type", info.getMode().name());
			values.put("Point_Latitude", info.getLatitude());
			values.put("Point_Longitude", info.getLongitude());
			values.put("Point_Altitude", info.getAltitude());
			values.put("Point_Ellipsoid", info.getEllipsoidHeight());
			values.put("Point_Geoid", info.getGeoidHeight());
			values.put("Point_Antenna", info.getAntennaHeight());
			values.put("Point_HRMS", info.getHrms());
			values.put("Point_VRMS", info.getVrms());
			values.put("Point_PDOP", info.getPdop());
			values.put("Point_VDOP", info.getVdop());
			values.put("Point_HDOP", info.getHdop());
			values.put("Point_GpsCount", info.getSatelliteCount());
			values.put("Point_GpsStatus", info.getGpsStatus());
			values.put("Point_SurveyStart", info.getSurveyStart());
			values.put("Point_SurveyStop", info.getSurveyStop());
			values.put("Horizontal_Residual", info.getHorizontalResidual());
			values.put("Vertical_Residual", info.getVerticalResidual());

			if (database.update("Tbl_Point_Info", values,
					"Project_Id == ? and Point_Name == ? ", whereArgs) > 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Dates are taken from info as given, and the Parameter columns are not written. The new row
	 * id is not returned; findProjectId can look it up by the same title and CreateDate string.
	 */
	public boolean insertProject(ProjectInfoItem info) {
		boolean success = false;

		ContentValues values = new ContentValues();
		try {
			values.put("Project_Name", info.getTitle());
			values.put("CreateDate", info.getCreatedAt());
			values.put("ModifyDate", info.getUpdatedAt());
			values.put("Surveyor", info.getSurveyor());
			values.put("Explain", info.getDescription());
			values.put("Receiver_Type", info.getReceiverType());
			values.put("Receiver_Name", info.getReceiverName());
			values.put("Receiver_Address", info.getReceiverAddress());
			values.put("Antena_Height", info.getAntennaHeight());
			values.put("Epoch_Count", info.getEpochCount());
			values.put("VRS_Server", info.getVrsServer());
			values.put("VRS_PORT", info.getVrsPort());
			values.put("VRS_User_ID", info.getVrsUserId());
			values.put("VRS_User_Password", info.getVrsPassword());
			values.put("VRS_DataStream", info.getVrsDataStream());
			values.put("Coordinate_System_Projection", info.getProjection());
			values.put("Coordinate_System_Datum", info.getDatum());
			values.put("Coordinate_System_Geoid", info.getGeoid());
			values.put("Measured_Distance", info.getDistanceUnit());
			values.put("Measured_Angle", info.getAngleUnit());

			if (database.insert("Tbl_Project_Info", null, values) != -1) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Writes only the column groups whose change flag is set. Returns the project id on success
	 * and -1 when no row matched or an exception was caught.
	 */
	public int updateProject(ProjectInfoItem info) {
		ContentValues values = new ContentValues();

		try {
			String[] whereArgs = new String[] { String.valueOf(info.getId()) };

			if (info.isBasicChanged()) {
				values.put("Project_Name", info.getTitle());
				values.put("Surveyor", info.getSurveyor());
				values.put("Explain", info.getDescription());
			}
			if (info.isEquipmentChanged()) {
				values.put("Receiver_Type", info.getReceiverType());
				values.put("Receiver_Name", info.getReceiverName());
				values.put("Receiver_Address", info.getReceiverAddress());
				values.put("Antena_Height", info.getAntennaHeight());
				values.put("Epoch_Count", info.getEpochCount());
			}
			if (info.isVrsChanged()) {
				values.put("VRS_Server", info.getVrsServer());
				values.put("VRS_PORT", info.getVrsPort());
				values.put("VRS_User_ID", info.getVrsUserId());
				values.put("VRS_User_Password", info.getVrsPassword());
				values.put("VRS_DataStream", info.getVrsDataStream());
			}
			if (info.isCoordinateSystemChanged()) {
				values.put("Coordinate_System_Projection", info.getProjection());
				values.put("Coordinate_System_Datum", info.getDatum());
				values.put("Coordinate_System_Geoid", info.getGeoid());
				values.put("Measured_Distance", info.getDistanceUnit());
				values.put("Measured_Angle", info.getAngleUnit());
			}
			if (info.isParametersChanged()) {
				String[] columns = new String[] { "Parameter_01",
						"Parameter_02", "Parameter_03", "Parameter_04",
						"Parameter_05", "Parameter_06", "Parameter_07",
						"Parameter_08", "Parameter_09", "Parameter_10",
						"Parameter_11", "Parameter_12" };
				double[] parameters = info.getParameters();
				// A parameter of exactly 0 is stored as NULL. For example, {1.5, 0} writes 1.5 to
				// Parameter_01 and NULL to Parameter_02. More than twelve values run past the
				// columns array, which throws and yields -1.
				for (int i = 0; i < parameters.length; ++i) {
					if(parameters[i] == 0) {
						values.putNull(columns[i]);
					} else {
						values.put(columns[i], parameters[i]);
					}
				}
			}

			// With no flag set, values stays empty. Android's update rejects empty values with an
			// IllegalArgumentException, which is caught here and yields -1.
			if(info.hasChanges()) {
				info.touchUpdatedAt();
				values.put("ModifyDate", info.getUpdatedAt());
			}

			if (database.update("Tbl_Project_Info", values, "_id == ?",
					whereArgs) > 0) {
				// Flags are cleared only after at least one row was written, so a failed save
				// keeps them for the next attempt.
				info.clearChanges();
				return info.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Loads one project by _id, or returns null if there is none. The setters read cursor columns
	 * by the positions of the array below.
	 */
	public ProjectInfoItem getProject(int projectId) {
		ProjectInfoItem record = null;
		Cursor cursor = null;

		String[] columns = new String[] { "Project_Name", "CreateDate",
				"ModifyDate", "Surveyor", "Explain", "Receiver_Type",
				"Receiver_Name", "Receiver_Address", "Antena_Height",
				"Epoch_Count", "VRS_Server", "VRS_PORT", "VRS_User_ID",
				"VRS_User_Password", "VRS_DataStream",
				"Coordinate_System_Projection", "Coordinate_System_Datum",
				"Coordinate_System_Geoid", "Measured_Distance",
				"Measured_Angle", "Parameter_01", "Parameter_02",
				"Parameter_03", "Parameter_04", "Parameter_05", "Parameter_06",
				"Parameter_07", "Parameter_08", "Parameter_09", "Parameter_10",
				"Parameter_11", "Parameter_12" };

		try {
			cursor = database.query("Tbl_Project_Info", columns,
					"_id == ?", new String[] { String.valueOf(projectId) }, null,
					null, null);

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToNext()) {
				record = new ProjectInfoItem(projectId);
				record.setCreatedAt(cursor.getString(1));
				record.setUpdatedAt(cursor.getString(2));
				record.setBasicInfo(cursor.getString(0), cursor.getString(3), cursor.getString(4));
				record.setEquipment(cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
				record.setVrsSettings(cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
				record.setCoordinateSystem(cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19));

				// Reads Parameter_01 to Parameter_12 from cursor positions 20 to 31; for example,
				// i = 11 reads index 31, Parameter_12.
				double[] parameters = new double[12];
				for (int i = 0; i < parameters.length; ++i) {
					parameters[i] = cursor.getDouble(20 + i);
				}
				record.setParameters(parameters, parameters.length);
				// Clears the change flags after loading, so the next updateProject writes only
				// fields edited after this point.
				record.clearChanges();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return record;
	}

	/**
	 * Points are deleted only when the project row itself was removed. The result reflects the
	 * project delete alone; deletePointsByProject's own result is ignored.
	 */
	public boolean deleteProject(int projectId) {
		boolean success = false;

		try {
			String[] whereArgs = new String[] { String.valueOf(projectId) };
			int count = database.delete("Tbl_Project_Info", "_id == ?",
					whereArgs);

			if (count > 0) {
				success = true;
				deletePointsByProject(projectId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Returns true when at least one row with this project id and name was removed.
	 */
	public boolean deletePoint(int projectId, String pointName) {
		boolean success = false;
		try {
			String[] whereArgs = new String[] { String.valueOf(projectId),
					pointName };
			int count = database.delete("Tbl_Point_Info",
					"Project_Id == ? and Point_Name == ? ", whereArgs);

			if (count > 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Returns false both when the project has no points and when the delete throws, so callers
	 * cannot tell these apart.
	 */
	public boolean deletePointsByProject(int projectId) {
		boolean success = false;

		try {
			String[] whereArgs = new String[] { String.valueOf(projectId) };
			int count = database.delete("Tbl_Point_Info",
					"Project_Id == ? ", whereArgs);

			if (count > 0) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}
}
