/*
 * Declares what a host implements to receive row clicks; Adapter calls getId,
 * getSchoolIdAndClassrooms and getClassroomId.
 */
package tv.quaritix.mobile.util;

import org.json.JSONArray;

public interface AdapterCallback {

    void getId(String childId);
    void refreshProfiles();
    void getSchoolIdAndClassrooms(String schoolIdVal, JSONArray classrooms);
    void getClassroomId(String classroomId);
    void proceedTheprocess();

}
