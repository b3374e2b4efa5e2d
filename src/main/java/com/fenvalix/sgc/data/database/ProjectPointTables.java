/*
 * Builds the SQLite CREATE TABLE statements for a project table and a point table, and returns
 * them as strings for a caller to execute. Rows in the point table link to rows in the project
 * table through Project_Id, which references the project table's _id.
 */
package com.fenvalix.sgc.data.database;

public class ProjectPointTables {
	public static String createProjectInfoTable()
	{
		// Each column name is joined to a type string that starts with a space, so "Epoch_Count" +
		// " TEXT, " gives "Epoch_Count TEXT, ". The last column ends without a comma, so the
		// closing parenthesis follows directly. Numeric-looking settings such as the port and
		// antenna height are stored as TEXT, while the twelve parameters are REAL.
		String querySQL = "create table "	+ "Tbl_Project_Info" + " "
						+ "("
						+ "_id"							+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "Project_Name"				+ " TEXT, "
						+ "CreateDate" 					+ " TEXT, "
						+ "ModifyDate" 					+ " TEXT, "
						+ "Surveyor" 					+ " TEXT, "
						+ "Explain" 					+ " TEXT, "
						+ "Receiver_Type"				+ " TEXT, "
						+ "Receiver_Name"				+ " TEXT, "
						+ "Receiver_Address"			+ " TEXT, "
						+ "Antena_Height"				+ " TEXT, "
						+ "Epoch_Count"					+ " TEXT, "
						+ "VRS_Server"					+ " TEXT, "
						+ "VRS_PORT"					+ " TEXT, "
						+ "VRS_User_ID"					+ " TEXT, "
						+ "VRS_User_Password"			+ " TEXT, "
						+ "VRS_DataStream"  			+ " TEXT, "
						+ "Coordinate_System_Projection"+ " TEXT, "
						+ "Coordinate_System_Datum"		+ " TEXT, "
						+ "Coordinate_System_Geoid"		+ " TEXT, "
						+ "Measured_Distance"			+ " TEXT, "
						+ "Measured_Angle" 				+ " TEXT, "
						+ "Parameter_01"				+ " REAL, "
						+ "Parameter_02"				+ " REAL, "
						+ "Parameter_03"				+ " REAL, "
						+ "Parameter_04"				+ " REAL, "
						+ "Parameter_05"				+ " REAL, "
						+ "Parameter_06"				+ " REAL, "
						+ "Parameter_07"				+ " REAL, "
						+ "Parameter_08"				+ " REAL, "
						+ "Parameter_09"				+ " REAL, "
						+ "Parameter_10"				+ " REAL, "
						+ "Parameter_11"				+ " REAL, "
						+ "Parameter_12"				+ " REAL "
						+ ") ";
		return querySQL;
	}
	
	public static String createPointInfoTable()
	{
		// The table has no IF NOT EXISTS clause, so running the statement when the table already
		// exists raises an SQLite error.
		String querySQL = "create table "	+ "Tbl_Point_Info" + " "
											+ "("
											+ "Project_Id" 			+ " INTEGER REFERENCES "
																	+ "Tbl_Project_Info"
																	+" ("
																	+ "_id"
																	+ "),"
											+ "Point_Name"			+ " TEXT, "
											+ "CreateDate"			+ " TEXT, "
											+ "Point_Code"			+ " TEXT, "
											+ "Point_Type"			+ " TEXT, "
											+ "Point_Latitude"		+ " REAL, "
											+ "Point_Longitude"		+ " REAL, "
											+ "Point_Altitude"		+ " REAL, "
											+ "Point_Ellipsoid"		+ " REAL, "
											+ "Point_Geoid"			+ " REAL, "
											+ "Point_N"				+ " REAL, "
											+ "Point_E"				+ " REAL, "
											+ "Point_Z"				+ " REAL, "
											+ "Horizontal_Residual"	+ " REAL, "
											+ "Vertical_Residual"	+ " REAL, "
											+ "Point_Antenna"		+ " REAL, "
											+ "Point_HRMS"			+ " REAL, "
											+ "Point_VRMS"			+ " REAL, "
											+ "Point_PDOP"			+ " REAL, "
											+ "Point_VDOP"			+ " REAL, "
											+ "Point_HDOP"			+ " REAL, "
											+ "Point_GpsCount"		+ " INTEGER, "
											+ "Point_GpsStatus"		+ " TEXT, "
											+ "Point_SurveyStart"	+ " TEXT, "
											+ "Point_SurveyStop"	+ " TEXT, "
											+ "Point_Image_Path"	+ " TEXT, "
											+ "Point_Audio_Path"	+ " TEXT, "
											+ "PRIMARY KEY ("
											+ "Project_Id" + ", "
											+ "Point_Name" + " "
											+ ") "
											+ ") ";
		return querySQL;
	}
}
