/*
 * Gives the rest of the app one shared object for project and point storage, and each call passes
 * to SgcDatabaseHelper. Saving a new project inserts it and then looks its id up again by title
 * and creation string. Point inserts and updates call the helper's updateModifyDate only when they
 * succeed.
 */
package com.fenvalix.sgc.data.manager;

import android.content.Context;

import com.fenvalix.sgc.data.database.SgcDatabaseHelper;
import com.fenvalix.sgc.data.item.PointInfoItem;
import com.fenvalix.sgc.data.item.PointMode;
import com.fenvalix.sgc.data.item.ProjectInfoItem;

import java.util.ArrayList;

/**
 * Data access manager that wraps the database helper.
 */
public class DataManager {
    // Return sentinel for ID operations
    public static final int INVALID_ID = -1;
    private static DataManager instance = null;
    private Context context;
    private SgcDatabaseHelper database;

    private DataManager(Context context) {
        this.context = context;
        database = SgcDatabaseHelper.getInstance(context);
    }

    /**
     * Synchronized so that two threads cannot create two instances. The Context from the first
     * call is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    public int saveProject(ProjectInfoItem project) {
        if (project.isNew()) {
            // insertProject only reports success, so the new id is fetched again by title plus
            // createdAt; if the insert fails, the caller gets INVALID_ID.
            if (database.insertProject(project)) {
                return database.findProjectId(project.getTitle(), project.getCreatedAt());
            }
            return INVALID_ID;
        } else {
            // Projects that already exist skip the id lookup and return the helper's update result
            // unchanged.
            return database.updateProject(project);
        }
    }

    public PointInfoItem getLatestPoint(int projectId, boolean continuous) {
        return database.getLatestPoint(projectId, continuous);
    }

    public ArrayList getAllProjects() {
        return database.getAllProjects();
    }

    public ArrayList getPointsByMode(int projectId, PointMode pointMode) {
        return database.getPoints(projectId, pointMode);
    }

    public boolean deleteProject(int projectId) {
        return database.deleteProject(projectId);
    }

    public boolean deletePoint(int projectId, String pointName) {
        return database.deletePoint(projectId, pointName);
    }

    public boolean savePoint(PointInfoItem pointInfo) {
        if (database.insertPoint(pointInfo)) {
            // Runs only after a successful insert; a failed insert returns false and leaves the
            // modify date untouched.
            database.updateModifyDate(pointInfo.getId());
            return true;
        }
        return false;
    }

    public int countProjects() {
        return database.getPointCount();
    }

    public boolean updatePoint(PointInfoItem pointInfo) {
        if (database.updatePoint(pointInfo)) {
            database.updateModifyDate(pointInfo.getId());
            return true;
        }
        return false;
    }

    public ProjectInfoItem getProject(int projectId) {
        return database.getProject(projectId);
    }

    public boolean resetPoint(int projectId, String pointName) {
        return database.resetPoint(projectId, pointName);
    }

    public boolean hasPoint(int projectId, String pointName) {
        return database.hasPoint(projectId, pointName);
    }
}
