/*
 * Declares a class with no body, members or supertype.
 */
package com.qr.studytravel.ui.index.course.courseOnlyChannel

class CourseOnlyChannelAdapter
