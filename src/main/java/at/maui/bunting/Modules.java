/*
 * Builds the module array for the object graph of a BuntingApp.
 */
package at.maui.bunting;

final class Modules {

  static Object[] list(BuntingApp app) {
    return new Object[] {
        new BuntingModule(app)
    };
  }

  private Modules() {
    // No instances.
  }
}
