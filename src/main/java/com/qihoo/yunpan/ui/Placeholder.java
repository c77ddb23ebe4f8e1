/*
 * Declares an empty final class with no fields or methods.
 */
package com.qihoo.yunpan.ui;

final public class Placeholder {
}
