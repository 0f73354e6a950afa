create table if not exists TYPE_CONTACT (
    ID uuid not null primary key,
    CODE varchar(10),
    NAME varchar(255),
    PATTERN varchar(255),
    ALLOW_CHAR_PATTERN varchar(255),
    MIN_LENGTH smallint,
    MAX_LENGTH smallint
);

create table if not exists CITY (
    ID uuid not null primary key,
    NAME varchar(255)
);

create table if not exists PERSON (
    ID uuid not null primary key,
    STREET varchar(255),
    HOUSE varchar(255),
    APARTMENT varchar(255),
    CITY_ID uuid,
    constraint FK_PERSON_CITY foreign key (CITY_ID) references CITY (ID)
);

create table if not exists CONTACT (
    ID uuid not null primary key,
    TYPE_CONTACT_ID uuid,
    PERSON_ID uuid,
    VALUE_ varchar(255),
    constraint FK_CONTACT_TYPE_CONTACT foreign key (TYPE_CONTACT_ID) references TYPE_CONTACT (ID),
    constraint FK_CONTACT_PERSON foreign key (PERSON_ID) references PERSON (ID)
);
