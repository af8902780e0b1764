package com.sina.book.engine.entity.pay;

import com.sina.book.engine.entity.net.Common;

public class Pay extends Common {
}
