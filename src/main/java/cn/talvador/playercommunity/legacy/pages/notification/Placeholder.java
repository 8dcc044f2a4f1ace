/*
 * Declares an empty package-private class with no members.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

class Placeholder {
}
