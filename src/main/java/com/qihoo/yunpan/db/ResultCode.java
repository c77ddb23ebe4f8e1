/*
 * Fixed set of coded constants with no fields or methods. Some sequence values, such as A10 and
 * A18, are simply absent, and inserting entries shifts ordinals.
 */
package com.qihoo.yunpan.db;

public enum ResultCode {
    A01,

    A02,

    A03,

    A04,

    A05,

    A06,

    A07,

    A08,

    A09,

    A11,

    A12,

    A13,

    A14,

    A15,

    A16,

    A17,

    A19,

    A20,

    A21,

    A22,

    A23,

    A24,

    B01,
    B02,
    B03,
    B04,
    B05,
    B06,
    B07,

    C01,
    C02,
    C03,
    C04,
    C05,
    C06,
    C07,
    C08,
    C09,
    C10,

    I01
}
