/*
 * Declares an empty package-private class with no members.
 */
package com.qihoo.yunpan.api;

class Placeholder {

}
