/*
 * Declares an empty package-private class with no fields or methods.
 */
package live.wallpaper.dota.cql.vies;

class ViewsStub {
}
