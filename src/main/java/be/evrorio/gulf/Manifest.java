/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package be.evrorio.gulf;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "be.evrorio.eliens.permission.C2D_MESSAGE";
    }
}
