/*
 * Works out where a unit or a group of units should stand inside a map cell, and which angle its
 * model should get, for the 3D battle view. getControlPointUnits picks a point from the cell's
 * edge coordinates by walking nested branches on group size, direction, the fighting flag read
 * from GameController, unit type and the unit's slot within the group. getDegreesByDirection maps
 * a direction and a unit type to a fixed angle in degrees. Both are reached through the one lazily
 * built instance from ourInstance. Every point is written into the single Vector3 that instance
 * holds, so a caller must copy a result before asking for another point.
 */
package com.garvavo.modernage2.gdx3DBattle.model;

import com.badlogic.gdx.math.Vector3;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

/**
 * Its only state is the reused result vector, so one instance serves every caller.
 */
public class ControlPointOnMap {
    /**
     * Created on the first ourInstance call and never cleared by any code here.
     */
    private static ControlPointOnMap controlPointOnMap;
    // Shared result vector; every call overwrites and returns it.
    private final Vector3 position = new Vector3();

    /**
     * Builds the instance the first time it is called and returns that same object on every later
     * call, so all callers share its result vector.
     */
    public static ControlPointOnMap ourInstance() {
        if (controlPointOnMap == null) {
            controlPointOnMap = new ControlPointOnMap();
        }
        return controlPointOnMap;
    }

    /**
     * X comes from getX()/getX2() and Z from getZ()/getZ2(). Y is cell.getY(), raised or lowered
     * only in the single-unit, non-infantry branch. The int casts truncate X and Z to whole
     * numbers before they are stored. The outer split is on massOfUnitsCount: 3, 2, or any other
     * value, so 0, 1, negatives and larger counts all take the last branch. A null direction fails
     * every == test and lands in the final else of its group. A null cell throws, since every path
     * calls its getters.
     */
    public Vector3 getControlPointUnits(Position direction, int bilateralPosition,
                                        Cell cell, int massOfUnitsCount, TypeObjects typeObjects) {
        // dif * 2 gives the 60-unit inset from a Z edge that several three-unit slots use, so
        // changing dif moves all of them together.
        int dif = 30;
        // Taken once per call from the GameController singleton. It switches most branches between
        // two sets of offsets. The vertical and horizontal line directions ignore it.
        boolean fighting = GameController.ourInstance().fighting;
        // Three-unit group. bilateralPosition 2, 1 and any other value each get their own point.
        // In the straight-direction cases, slot 2 usually sits on a cell midline and the other two
        // mirror each other across it.
        if (massOfUnitsCount == 3) {
            // Right and both right diagonals. Outside combat, all three share the plain RIGHT
            // layout; only in combat does each diagonal get its own offsets.
            if (direction == Position.RIGHT ||
                    direction == Position.DIAGONAL_TOP_RIGHT || direction == Position.DIAGONAL_DOWN_RIGHT) {
                if (!fighting) {
                    // Cannons sit 160/140 from the X edges instead of 70. Example with X from 0 to
                    // 500 and Z from 0 to 400: slot 2 lands at (340, y, 200), slot 1 at (140, y,
                    // 340) and any other slot at (140, y, 60).
                    if (typeObjects == TypeObjects.CANNON_3D) {
                        if (bilateralPosition == 2) {
                            // The Z midpoint is Z + (Z2 - Z) / 2, truncated by the cast. With Z =
                            // 0 and Z2 = 401 it stores 200.
                            return position.set((int) (cell.getX2() - 160), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 140), cell.getY(), (int) (cell.getZ2() - dif * 2));
                        } else {
                            return position.set((int) (cell.getX() + 140), cell.getY(), (int) (cell.getZ() + dif * 2));
                        }
                    } else {
                        // Non-cannon types in the same 0..500 by 0..400 cell: slot 2 at (430, y,
                        // 200), slot 1 at (70, y, 340), any other slot at (70, y, 60).
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ2() - dif * 2));
                        } else {
                            return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + dif * 2));
                        }
                    }
                } else {
                    // In combat the unit type is no longer consulted. For plain RIGHT all three
                    // slots share X2 - 100 and differ only in Z. Slot 1 and the remaining slot sit
                    // 60 in from the Z edges, since Z2 - 100 + 40 is Z2 - 60 and Z + 100 - 40 is Z
                    // + 60.
                    if (direction == Position.RIGHT) {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ2() - 100 + 40));
                        } else {
                            return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ() + 100 - 40));
                        }
                    } else if (direction == Position.DIAGONAL_TOP_RIGHT) {
                        if (bilateralPosition == 2) {
                            // Combat diagonals use fixed offsets that are not tied to the cell
                            // size. Slot 1 lands beyond X2 (X2 + 100) and the remaining slot
                            // before Z (Z - 40), so results are not confined to the cell.
                            return position.set((int) (cell.getX2() - 50), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2 - 80 - 40));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() + 100), cell.getY(), (int) (cell.getZ2() - 80 - 80));
                        } else {
                            return position.set((int) (cell.getX2() - 80 - 80), cell.getY(), (int) (cell.getZ() - 40));
                        }
                    } else {
                        if (bilateralPosition == 2) {
                            // The down-right diagonal pushes slot 2 150 past the Z midline, slot 1
                            // past Z2 (Z2 + 90) and the remaining slot past X2 (X2 + 100).
                            return position.set((int) (cell.getX2() - 50), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 150);
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() - 80 - 80), cell.getY(), (int) (cell.getZ2() + 80 + 10));
                        } else {
                            return position.set((int) (cell.getX2() + 100), cell.getY(), (int) (cell.getZ() + 80 + 80 + 50));
                        }
                    }
                }
            } else if (direction == Position.LEFT ||
                    direction == Position.DIAGONAL_DOWN_LEFT || direction == Position.DIAGONAL_TOP_LEFT) {
                // The left layout mirrors the right one along X. Offsets taken from X on the right
                // are taken from X2 here and the reverse, and slot 1 and the remaining slot swap Z
                // edges.
                if (!fighting) {
                    if (typeObjects == TypeObjects.CANNON_3D) {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + 160), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            // The doubled plus is a unary plus, so this Z is simply Z + 60.
                            return position.set((int) (cell.getX2() - 140), cell.getY(), (int) (cell.getZ() + +dif * 2));
                        } else {
                            return position.set((int) (cell.getX2() - 140), cell.getY(), (int) (cell.getZ2() - dif * 2));
                        }
                    } else {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + dif * 2));
                        } else {
                            return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ2() - dif * 2));
                        }
                    }
                } else {
                    // Combat LEFT mirrors combat RIGHT: all slots at X + 100, slot 1 at Z + 60 and
                    // the remaining slot at Z2 - 60.
                    if (direction == Position.LEFT) {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + 100 - 40));
                        } else {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ2() - 100 + 40));
                        }
                    } else if (direction == Position.DIAGONAL_TOP_LEFT) {
                        // Combat left diagonals, like the right ones, use fixed offsets that can
                        // fall outside the cell, for example X - 40 or Z - 40.
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 100);
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 210), cell.getY(), (int) (cell.getZ() - 40));
                        } else {
                            return position.set((int) (cell.getX() - 40), cell.getY(), (int) (cell.getZ2() - 80 - 80));
                        }
                    } else {
                        if (bilateralPosition == 2) {
                            // The down-left diagonal shifts slot 2 by 110 in X and 100 past the Z
                            // midline. The remaining slot lands at Z2 + 40, beyond the Z2 edge.
                            return position.set((int) (cell.getX() + 100 + 10), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 100);
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 10), cell.getY(), (int) (cell.getZ() + 80 + 80));
                        } else {
                            return position.set((int) (cell.getX() + 80 + 120 + 10), cell.getY(), (int) (cell.getZ2() + 80 + 0 - 40));
                        }
                    }
                }
            } else if (direction == Position.DOWN) {
                // DOWN puts slot 2 on the X midline near Z2. The other two sit near the Z edge, at
                // Z + 80 for cannons or Z + 50 for other types, and 30 or 60 in from each X edge.
                // With X from 0 to 500 the midline is 250.
                if (!fighting) {
                    if (typeObjects == TypeObjects.CANNON_3D) {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - dif * 2 - 80));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 30), cell.getY(), (int) (cell.getZ() + 40 + 40));
                        } else {
                            return position.set((int) (cell.getX2() - 30), cell.getY(), (int) (cell.getZ() + 40 + 40));
                        }
                    } else {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - dif * 2 - 20));
                        } else if (bilateralPosition == 1) {
                            // Here getZ() is cast before 50 is added. For non-negative Z this
                            // gives the same whole number as casting the sum.
                            return position.set((int) (cell.getX() + 60), cell.getY(), (int) cell.getZ() + 50);
                        } else {
                            return position.set((int) (cell.getX2() - 60), cell.getY(), (int) cell.getZ() + 50);
                        }
                    }
                } else {
                    // In combat the three DOWN slots line up across X at one depth, Z2 - 140, with
                    // no type check.
                    if (bilateralPosition == 2) {
                        return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - 140));
                    } else if (bilateralPosition == 1) {
                        return position.set((int) (cell.getX() + 30), cell.getY(), (int) (cell.getZ2() - 140));
                    } else {
                        return position.set((int) (cell.getX2() - 30), cell.getY(), (int) (cell.getZ2() - 140));
                    }
                }
            } else if (direction == Position.TOP) {
                // TOP is DOWN reflected along Z: the outer pair moves near Z2 and slot 2 near Z.
                // Slot 1 also takes the X2 side instead of the X side.
                if (!fighting) {
                    if (typeObjects == TypeObjects.CANNON_3D) {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + 100));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() - 30), cell.getY(), (int) (cell.getZ2() - 80));
                        } else {
                            return position.set((int) (cell.getX() + 30), cell.getY(), (int) (cell.getZ2() - 80));
                        }
                    } else {
                        if (bilateralPosition == 2) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + dif * 2 + 20));
                        } else if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX2() - 60), cell.getY(), (int) cell.getZ2() - 50);
                        } else {
                            return position.set((int) (cell.getX() + 60), cell.getY(), (int) cell.getZ2() - 50);
                        }
                    }
                } else {
                    // Combat TOP keeps all three at Z + 100, on the X midline and 30 in from each
                    // X edge.
                    if (bilateralPosition == 2) {
                        return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + 100));
                    } else if (bilateralPosition == 1) {
                        return position.set((int) (cell.getX2() - 30), cell.getY(), (int) (cell.getZ() + 100));
                    } else {
                        return position.set((int) (cell.getX() + 30), cell.getY(), (int) (cell.getZ() + 100));
                    }
                }
            } else if (direction == Position.VERTICAL_RIGHT) {
                // VERTICAL_RIGHT and the VERTICAL_LEFT and HORIZONTAL_DOWN cases after it ignore
                // both fighting and the unit type. Each puts three slots in a row, either 70 from
                // one X edge or 60 from one Z edge. The row has one slot on the midline and two 60
                // or 70 in from its ends.
                if (bilateralPosition == 2) {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                } else if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            } else if (direction == Position.VERTICAL_LEFT) {
                if (bilateralPosition == 2) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                } else if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            } else if (direction == Position.HORIZONTAL_DOWN) {
                if (bilateralPosition == 2) {
                    return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) cell.getZ2() - 60);
                } else if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ2() - 60));
                }
            } else {
                // Every direction not tested above ends here, including HORIZONTAL_TOP and a null
                // direction. It gives the HORIZONTAL_DOWN row moved to Z + 60.
                if (bilateralPosition == 2) {
                    return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) cell.getZ() + 60);
                } else if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            }
        } else if (massOfUnitsCount == 2) {
            // Two-unit group. bilateralPosition 1 takes one slot and every other value takes the
            // other, so no midline slot is used here.
            if (direction == Position.RIGHT || direction == Position.LEFT) {
                // In combat RIGHT adds 100 to the X midline and LEFT subtracts 100. Example with X
                // from 0 to 500 and Z from 0 to 400: RIGHT gives (350, y, 300) for slot 1 and
                // (350, y, 100) otherwise, and LEFT gives the same with X = 150.
                if (fighting) {
                    if (direction == Position.RIGHT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) + 100, cell.getY(), (int) (cell.getZ2() - 100));
                        } else {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) + 100, cell.getY(), (int) (cell.getZ() + 100));
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) - 100, cell.getY(), (int) (cell.getZ2() - 100));
                        } else {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) - 100, cell.getY(), (int) (cell.getZ() + 100));
                        }
                    }
                } else {
                    // Outside combat, RIGHT and LEFT yield identical points: both slots on the X
                    // midline, 100 in from each Z edge.
                    if (direction == Position.RIGHT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - 100));
                        } else {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + 100));
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - 100));
                        } else {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + 100));
                        }
                    }
                }
            } else if (direction == Position.DOWN || direction == Position.TOP) {
                // TOP and DOWN pair the slots across X, at X + 100 and X2 - 100, on the Z midline.
                // In combat TOP moves them 100 toward Z and DOWN 100 toward Z2.
                if (fighting) {
                    if (direction == Position.TOP) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 100);
                        } else {
                            return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 100);
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 100);
                        } else {
                            return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 100);
                        }
                    }
                } else {
                    if (bilateralPosition == 1) {
                        return position.set((int) (cell.getX() + 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                    } else {
                        return position.set((int) (cell.getX2() - 100), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                    }
                }
            } else if (direction == Position.DIAGONAL_TOP_RIGHT || direction == Position.DIAGONAL_DOWN_RIGHT) {
                // Right diagonals measure every X from the cell's X edge and every Z from the Z
                // midline, with fixed distances. Example with X = 0 and Z from 0 to 400: combat
                // DIAGONAL_DOWN_RIGHT puts slot 1 at (320, y, 300).
                if (fighting) {
                    if (direction == Position.DIAGONAL_DOWN_RIGHT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 320), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 100);
                        } else {
                            return position.set((int) (cell.getX() + 140), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 300);
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 170), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 250);
                        } else {
                            return position.set((int) (cell.getX() + 350), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 50);
                        }
                    }
                } else {
                    // Outside combat, slot 1 always sits at midline - 80 and the other slot at
                    // midline + 120 in Z. Their X offsets, 270 and 90, swap between DOWN_RIGHT and
                    // TOP_RIGHT.
                    if (direction == Position.DIAGONAL_DOWN_RIGHT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 270), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 80);
                        } else {
                            return position.set((int) (cell.getX() + 90), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 120);
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 90), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 80);
                        } else {
                            return position.set((int) (cell.getX() + 270), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 120);
                        }
                    }
                }
            } else if (direction == Position.DIAGONAL_DOWN_LEFT || direction == Position.DIAGONAL_TOP_LEFT) {
                // Combat left diagonals put one slot on the Z midline and the other 200 off it.
                // The midline slot is slot 1 at X for DOWN_LEFT, and the other slot at X + 60 for
                // TOP_LEFT.
                if (fighting) {
                    if (direction == Position.DIAGONAL_DOWN_LEFT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) cell.getX(), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else {
                            return position.set((int) (cell.getX() + 180), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 200);
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 240), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 200);
                        } else {
                            return position.set((int) (cell.getX() + 60), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        }
                    }
                } else {
                    // These are the same points as the non-combat right diagonals: DOWN_LEFT
                    // matches TOP_RIGHT and TOP_LEFT matches DOWN_RIGHT.
                    if (direction == Position.DIAGONAL_DOWN_LEFT) {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 90), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 80);
                        } else {
                            return position.set((int) (cell.getX() + 270), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 120);
                        }
                    } else {
                        if (bilateralPosition == 1) {
                            return position.set((int) (cell.getX() + 270), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 80);
                        } else {
                            return position.set((int) (cell.getX() + 90), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 120);
                        }
                    }
                }
            } else if (direction == Position.VERTICAL_RIGHT) {
                // The line directions reuse the two end slots of the three-unit layout without its
                // midline slot. Slot 1 and the other slot here equal slot 1 and the remaining slot
                // of the three-unit VERTICAL_RIGHT case.
                if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            } else if (direction == Position.VERTICAL_LEFT) {
                if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            } else if (direction == Position.HORIZONTAL_DOWN) {
                if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ2() - 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ2() - 60));
                }
            } else {
                // As in the three-unit case, HORIZONTAL_TOP, a null direction and any untested
                // direction land here, on the Z + 60 row.
                if (bilateralPosition == 1) {
                    return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + 60));
                } else {
                    return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + 60));
                }
            }
        } else {
            // Any other group size is laid out as a single point. The eight compass directions go
            // through type-specific rules. The line directions and everything else get one fixed
            // point each.
            if (direction == Position.RIGHT || direction == Position.LEFT
                    || direction == Position.DOWN || direction == Position.TOP
                    || direction == Position.DIAGONAL_DOWN_LEFT || direction == Position.DIAGONAL_DOWN_RIGHT
                    || direction == Position.DIAGONAL_TOP_LEFT || direction == Position.DIAGONAL_TOP_RIGHT) {
                // Infantry is the only type whose single point depends on fighting.
                if (typeObjects == TypeObjects.INFANTRYMAN_3D) {
                    // In combat the point moves off the cell centre by 120 along one axis for
                    // straight directions, or by 150 along both axes for diagonals. With X from 0
                    // to 500 and Z from 0 to 400 the centre is (250, 200). LEFT then gives (130,
                    // y, 200) and DIAGONAL_TOP_LEFT gives (100, y, 50). The closing else, which
                    // only DIAGONAL_DOWN_RIGHT can reach here, gives (400, y, 350).
                    if (fighting) {
                        if (direction == Position.LEFT) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) - 120, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (direction == Position.RIGHT) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) + 120, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                        } else if (direction == Position.TOP) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 120);
                        } else if (direction == Position.DOWN) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 120);
                        } else if (direction == Position.DIAGONAL_TOP_LEFT) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) - 150, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 150);
                        } else if (direction == Position.DIAGONAL_DOWN_LEFT) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) - 150, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 150);
                        } else if (direction == Position.DIAGONAL_TOP_RIGHT) {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) + 150, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) - 150);
                        } else {
                            return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2) + 150, cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2) + 150);
                        }
                    } else {
                        // Outside combat, infantry stands on the cell centre for any of the eight
                        // directions.
                        return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
                    }
                } else {
                    // Non-infantry types ignore fighting. RIGHT and both right diagonals share one
                    // table keyed on type, which also sets the height: the cannon at cell height,
                    // BTR + 100, bomber + 15, helicopter + 60, aircraft - 50 and any other type +
                    // 10.
                    if (direction == Position.RIGHT || direction == Position.DIAGONAL_DOWN_RIGHT || direction == Position.DIAGONAL_TOP_RIGHT) {
                        if (typeObjects == TypeObjects.CANNON_3D) {
                            return position.set((int) (cell.getX2() - 180), cell.getY() + 0, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.BTR_3D) {
                            return position.set((int) (cell.getX2() - 180), cell.getY() + 100, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.BOMBER_3D) {
                            // The bomber sits 550 back from X2 and beyond the Z2 edge (Z2 + 130),
                            // rather than 230 inside it like the other types.
                            return position.set((int) (cell.getX2() - 550), cell.getY() + 15, (int) (cell.getZ2() + 130));
                        } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                            return position.set((int) (cell.getX2() - 200), cell.getY() + 60, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                            return position.set((int) (cell.getX2() - 200), cell.getY() - 50, (int) (cell.getZ2() - 230));
                        } else {
                            return position.set((int) (cell.getX2() - 200), cell.getY() + 10, (int) (cell.getZ2() - 230));
                        }
                    } else if (direction == Position.LEFT) {
                        // LEFT repeats the right-hand table except for the cannon (X2 - 150) and
                        // the bomber (X2 + 50, Z2 - 150). X is still measured from X2, not
                        // mirrored to the X edge.
                        if (typeObjects == TypeObjects.CANNON_3D) {
                            return position.set((int) (cell.getX2() - 150), cell.getY() + 0, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.BTR_3D) {
                            return position.set((int) (cell.getX2() - 180), cell.getY() + 100, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.BOMBER_3D) {
                            return position.set((int) (cell.getX2() + 50), cell.getY() + 15, (int) (cell.getZ2() - 150));
                        } else if (typeObjects == TypeObjects.HELICOPTER_3D) {
                            return position.set((int) (cell.getX2() - 200), cell.getY() + 60, (int) (cell.getZ2() - 230));
                        } else if (typeObjects == TypeObjects.AIRCRAFT_3D) {
                            return position.set((int) (cell.getX2() - 200), cell.getY() - 50, (int) (cell.getZ2() - 230));
                        } else {
                            return position.set((int) (cell.getX2() - 200), cell.getY() + 10, (int) (cell.getZ2() - 230));
                        }
                    } else if (direction == Position.DOWN) {
                        // DOWN, the left diagonals and TOP give the same point for every
                        // non-infantry type, each 100 above cell height.
                        return position.set((int) (cell.getX() + 200), cell.getY() + 100, (int) cell.getZ2() - 200);
                    } else if (direction == Position.DIAGONAL_DOWN_LEFT || direction == Position.DIAGONAL_TOP_LEFT) {
                        return position.set((int) (cell.getX() + 220), cell.getY() + 100, (int) (cell.getZ2() - 200));
                    } else {
                        // Only TOP can reach this point, since the outer test admits just the
                        // eight compass directions and the other seven are handled above.
                        return position.set((int) (cell.getX2() - 200), cell.getY() + 100, (int) cell.getZ() + 150);
                    }
                }
            } else if (direction == Position.VERTICAL_RIGHT) {
                // The line directions give the midline slot of the three-unit layout. For
                // VERTICAL_RIGHT that is X2 - 70 on the Z midline.
                return position.set((int) (cell.getX2() - 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
            } else if (direction == Position.VERTICAL_LEFT) {
                return position.set((int) (cell.getX() + 70), cell.getY(), (int) (cell.getZ() + (cell.getZ2() - cell.getZ()) / 2));
            } else if (direction == Position.HORIZONTAL_DOWN) {
                return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ2() - 60));
            } else {
                // HORIZONTAL_TOP, a null direction and any untested direction take the centre of
                // the Z + 60 row.
                return position.set((int) (cell.getX() + (cell.getX2() - cell.getX()) / 2), cell.getY(), (int) (cell.getZ() + 60));
            }
        }
    }

    /**
     * Types are tested in this order: warship and submarine, then aircraft, then tank, then all
     * other types. A type matched early never reaches the generic table. A null direction falls to
     * the final else of its group. A null type takes the generic table's values for "any other
     * type".
     */
    public float getDegreesByDirection(Position direction, TypeObjects typeObject) {
        // Ships use four headings only: the right-facing group, the left-facing group, TOP with
        // HORIZONTAL_TOP, and everything else, such as DOWN and HORIZONTAL_DOWN.
        if (typeObject == TypeObjects.WARSHIP_3D || typeObject == TypeObjects.SUBMARINE_3D) {
            if (direction == Position.RIGHT || direction == Position.VERTICAL_RIGHT
                    || direction == Position.DIAGONAL_DOWN_RIGHT || direction == Position.DIAGONAL_TOP_RIGHT) {
                return -45f;
            } else if (direction == Position.LEFT || direction == Position.VERTICAL_LEFT
                    || direction == Position.DIAGONAL_DOWN_LEFT || direction == Position.DIAGONAL_TOP_LEFT) {
                return 135f;
            } else if (direction == Position.TOP || direction == Position.HORIZONTAL_TOP) {
                return 180f;
            } else {
                // Returned as -360 rather than 0, a whole turn.
                return -360f;
            }
        } else if (typeObject == TypeObjects.AIRCRAFT_3D) {
            // Aircraft have two headings: 35 for the right-facing group and -135 for every other
            // direction, TOP and DOWN included. The two differ by 170.
            if (direction == Position.RIGHT || direction == Position.VERTICAL_RIGHT
                    || direction == Position.DIAGONAL_DOWN_RIGHT || direction == Position.DIAGONAL_TOP_RIGHT) {
                return 35f;
            } else {
                return -135f;
            }
        } else if (typeObject == TypeObjects.TANK_3D) {
            // Tanks get an angle for each direction. The straight ones step by 90 (DOWN 0, RIGHT
            // 90, TOP 180, LEFT -90), while the diagonals use 42, 135, 230 and -42.
            if (direction == Position.RIGHT || direction == Position.VERTICAL_RIGHT) {
                return 90f;
            } else if (direction == Position.LEFT || direction == Position.VERTICAL_LEFT) {
                return -90f;
            } else if (direction == Position.TOP || direction == Position.HORIZONTAL_TOP) {
                return 180f;
            } else if (direction == Position.DIAGONAL_TOP_RIGHT) {
                return 135f;
            } else if (direction == Position.DIAGONAL_TOP_LEFT) {
                return 230f;
            } else if (direction == Position.DIAGONAL_DOWN_RIGHT) {
                return 42f;
            } else if (direction == Position.DIAGONAL_DOWN_LEFT) {
                return -42f;
            } else if (direction == Position.DOWN) {
                return 0f;
            } else {
                // Reached by HORIZONTAL_DOWN, a null direction or any direction not listed above.
                return -180f;
            }
        } else {
            // Generic table with three columns: bomber and helicopter, cannon and BTR, and every
            // other type. In every row the cannon/BTR angle is the last column's angle turned by
            // 180 (mod 360): RIGHT -90 vs 90, TOP 0 vs -180, DIAGONAL_DOWN_LEFT 135 vs -45, and
            // DOWN 180 vs -360.
            if (direction == Position.RIGHT || direction == Position.VERTICAL_RIGHT) {
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.HELICOPTER_3D) {
                    return 0f;
                } else if (typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return -90f;
                } else {
                    return 90f;
                }
            } else if (direction == Position.DIAGONAL_TOP_RIGHT) {
                // On every diagonal the bomber leaves the helicopter and shares the cannon/BTR
                // angle.
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return -45f;
                } else if (typeObject == TypeObjects.HELICOPTER_3D) {
                    return 45f;
                } else {
                    return 135f;
                }
            } else if (direction == Position.DIAGONAL_DOWN_RIGHT) {
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return -135f;
                } else if (typeObject == TypeObjects.HELICOPTER_3D) {
                    return -45f;
                } else {
                    return 45f;
                }
            } else if (direction == Position.LEFT || direction == Position.VERTICAL_LEFT) {
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.HELICOPTER_3D) {
                    return -180f;
                } else if (typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return 90f;
                } else {
                    return -90f;
                }
            } else if (direction == Position.DIAGONAL_DOWN_LEFT) {
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return 135f;
                } else if (typeObject == TypeObjects.HELICOPTER_3D) {
                    return -135f;
                } else {
                    return -45f;
                }
            } else if (direction == Position.DIAGONAL_TOP_LEFT) {
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return 45f;
                } else if (typeObject == TypeObjects.HELICOPTER_3D) {
                    return 135f;
                } else {
                    return -135f;
                }
            } else if (direction == Position.TOP || direction == Position.HORIZONTAL_TOP) {
                // For TOP the helicopter is tested first, because its 90 differs from the bomber's
                // 0 in this row.
                if (typeObject == TypeObjects.HELICOPTER_3D) {
                    return 90f;
                } else if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return 0f;
                } else {
                    return -180f;
                }
            } else {
                // DOWN, HORIZONTAL_DOWN, a null direction and any other direction not listed
                // above. Bomber and helicopter get -90, cannon and BTR 180, the rest -360.
                if (typeObject == TypeObjects.BOMBER_3D || typeObject == TypeObjects.HELICOPTER_3D) {
                    return -90f;
                } else if (typeObject == TypeObjects.CANNON_3D || typeObject == TypeObjects.BTR_3D) {
                    return 180f;
                } else {
                    return -360f;
                }
            }
        }
    }

}
