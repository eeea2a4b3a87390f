// Stands in for the office editor SDK's decorator exception (the maker's package, not used).
package com.tencent.rdgz.decorator.base;

public class DecoratorException extends Exception {
}
