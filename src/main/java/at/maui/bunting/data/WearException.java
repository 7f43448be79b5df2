/*
 * An exception type that adds no members to Exception.
 */
package at.maui.bunting.data;

import java.io.Serializable;

public class WearException extends Exception implements Serializable {
}
