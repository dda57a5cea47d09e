-- Schema of the album database shipped as assets/data/data.db, which AlbumDBService copies to
-- external storage on first use. Rebuild the asset after a change:
--   rm -f src/main/assets/data/data.db && sqlite3 src/main/assets/data/data.db < src/main/sql/data.sql
-- Ids are INTEGER PRIMARY KEY without AUTOINCREMENT: the database gives a new row MAX(id) + 1,
-- the id AlbumLogicService puts on the bean before inserting. Column order is the order the
-- cursor indexes in AlbumDBService read.

CREATE TABLE onephoto_album_condition (
    ac_id INTEGER PRIMARY KEY,
    ac_type INTEGER,
    ac_create_date TEXT,
    ac_modify_date TEXT,
    ac_start_date TEXT,
    ac_end_date TEXT,
    ac_longitude REAL,
    ac_latitude REAL,
    ac_llength INTEGER,
    ac_name TEXT,
    ac_description TEXT,
    ac_icon_id INTEGER,
    ac_view_type INTEGER,
    ac_sort_type INTEGER,
    ac_color_style TEXT,
    ac_is_lock INTEGER,
    ac_sort_number INTEGER,
    ac_e_id INTEGER,
    ac_c_id INTEGER,
    ac_t_id INTEGER,
    ac_us_id INTEGER,
    ac_extra_attribute_1 TEXT,
    ac_extra_attribute_2 TEXT,
    ac_extra_attribute_3 TEXT,
    ac_extra_attribute_4 TEXT,
    ac_extra_attribute_5 TEXT
);

CREATE TABLE onephoto_event (
    e_id INTEGER PRIMARY KEY,
    e_name TEXT,
    e_description TEXT,
    e_create_date TEXT,
    e_modify_date TEXT,
    e_is_lock INTEGER,
    e_extra_attribute_1 TEXT,
    e_extra_attribute_2 TEXT,
    e_extra_attribute_3 TEXT,
    e_extra_attribute_4 TEXT,
    e_extra_attribute_5 TEXT
);

CREATE TABLE onephoto_photo (
    p_id INTEGER PRIMARY KEY,
    p_title TEXT,
    p_description TEXT,
    p_create_date TEXT,
    p_modify_date TEXT,
    p_star INTEGER,
    p_longitude REAL,
    p_latitude REAL,
    p_filepath TEXT,
    p_is_temp INTEGER,
    p_is_lock INTEGER,
    p_e_id INTEGER,
    p_c_id INTEGER,
    p_extra_attribute_1 TEXT,
    p_extra_attribute_2 TEXT,
    p_extra_attribute_3 TEXT,
    p_extra_attribute_4 TEXT,
    p_extra_attribute_5 TEXT
);

CREATE TABLE onephoto_tag (
    t_id INTEGER PRIMARY KEY,
    t_name TEXT,
    t_description TEXT,
    t_create_date TEXT,
    t_modify_date TEXT,
    t_is_lock INTEGER,
    t_extra_attribute_1 TEXT,
    t_extra_attribute_2 TEXT,
    t_extra_attribute_3 TEXT,
    t_extra_attribute_4 TEXT,
    t_extra_attribute_5 TEXT
);

CREATE TABLE onephoto_tags_of_photo (
    tp_id INTEGER PRIMARY KEY,
    tp_t_id INTEGER,
    tp_p_id INTEGER
);

CREATE TABLE onephoto_upload_record (
    ur_id INTEGER PRIMARY KEY,
    ur_p_id INTEGER,
    ur_us_id INTEGER
);
